/*
 * Pins the numeric codes behind the app's enums. Push codes pass through PushType into MessageType
 * by meaning, so a push code and the resulting message code can differ. Depending on the enum,
 * fromCode lookups either fall back to None or throw. Server ids round-trip through Gson because
 * each constant's SerializedName equals its id, and repair reasons decode from a numeric bit mask.
 * It is a plain JUnit test with no Robolectric runner.
 */
package ru.ixdavia.lidertrans.data.enums

import app.storage.IdentifiedEnum
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The code rules the push handling, the lists and the repair screens rest on.
 */
class EnumCodesTest {

    /**
     * Chains the two lookups. An unknown push code gives null from PushType.fromCode and ?.let
     * stops there, so the result is null rather than None.
     */
    private fun messageForPush(code: Int): MessageType? =
        PushType.fromCode(code)?.let { MessageType.fromPushTypeCode(it) }

    @Test
    fun pushCodesMapToMessageTypesByMeaningNotByNumber() {
        // As FirebaseMessageService dispatches a push "type": push code -> PushType -> MessageType.
        assertEquals(MessageType.ApproveBid, messageForPush(80))        // message code 89
        assertEquals(MessageType.BidOperation, messageForPush(200))     // message code 210
        assertEquals(MessageType.AcceptanceAct, messageForPush(70))     // NewAcceptanceAct
        assertEquals(MessageType.SynchronizationOneC, messageForPush(180))
        assertEquals(MessageType.RequestToCarUpdateData, messageForPush(10)) // message 10 is MyCars
        assertEquals(MessageType.MyCars, messageForPush(170))
        assertEquals(MessageType.AppStatus, messageForPush(-10))
        assertEquals(MessageType.DropData, messageForPush(-11))
        assertEquals(MessageType.DeliveryOn, messageForPush(-13))
        assertEquals(MessageType.PlanRefuelingError, messageForPush(311))
        assertEquals(MessageType.ApproveIncident, messageForPush(600))
        // Code 0 is a known push type and maps to None, unlike an unknown code, which gives null.
        assertEquals(MessageType.None, messageForPush(0))
        // An unknown push code is no push type at all, so nothing is dispatched.
        assertNull(PushType.fromCode(12345))
        // 260 is ExcessiveSpeed's message code, as checked below, but it is not a push code, so
        // nothing maps.
        assertNull(messageForPush(260))
    }

    @Test
    fun everyPushTypeButNoneHasItsOwnMessageType() {
        // None is left out because it is the one push type allowed to map to MessageType.None.
        val mapped = PushType.values().filter { it != PushType.None }.map { MessageType.fromPushTypeCode(it) }
        assertTrue(mapped.none { it == MessageType.None })
        // The set shrinks below the list's size if two push types map to the same message type.
        assertEquals("two push types share a message type", mapped.size, mapped.toSet().size)
    }

    @Test
    fun messageCodesFallBackToNoneWhileOtherCodesThrow() {
        assertEquals(MessageType.ApproveBid, MessageType.fromCode(89))
        assertEquals(MessageType.ExcessiveSpeed, MessageType.fromCode(260))
        // 85 is no known message code, so it falls back to None, as does -999.
        assertEquals(MessageType.None, MessageType.fromCode(85))
        assertEquals(MessageType.None, MessageType.fromCode(-999))
        assertEquals(BidPointType.FromPoint, BidPointType.fromCode(10))
        assertEquals(BidStatus.Executing, BidStatus.fromCode(20))
        assertEquals(BidTypeBack.TripBid, BidTypeBack.fromCode(40))
        // The AssertionError is not a NoSuchElementException, so it escapes the catch and fails
        // the test if fromCode(3) returns normally.
        try {
            BidPointType.fromCode(3)
            throw AssertionError("an unknown point type code must throw")
        } catch (e: NoSuchElementException) {
        }
    }

    @Test
    fun identifiedEnumsAreReadFromTheServerIdsTheyCarry() {
        // Each of these enums has to implement IdentifiedEnum, since the cast below throws for any
        // that does not.
        val enums: List<Class<out Enum<*>>> = listOf(
            DriverHolidayRequestStatus::class.java, DriverRepairRequestServiceStatus::class.java,
            DriverRepairRequestStatus::class.java, DriverRepairRequestType::class.java,
            GasStationType::class.java, MapObjectType::class.java, OrderStatus::class.java,
            ParkingType::class.java, RepairDealer::class.java, SupportedRepairType::class.java,
            DriverRepairRequestReason::class.java
        )
        val gson = Gson()
        for (type in enums) {
            for (constant in type.enumConstants) {
                val id = (constant as IdentifiedEnum<*>).id
                // The constant's SerializedName value, or null when the field has none, which then
                // fails the check.
                val name = type.getField(constant.name).getAnnotation(SerializedName::class.java)?.value
                // The id and the SerializedName value must match as text for every constant.
                assertEquals("${type.simpleName}.${constant.name}", id.toString(), name)
                // Gson reads the bare number the server sends and writes it back the same way.
                assertEquals(constant, gson.fromJson<Any>(id.toString(), type as Type))
                // Writing emits the id as a quoted string, such as "40" for the constant read from
                // 40.
                assertEquals("\"$id\"", gson.toJson(constant))
            }
        }
        // An id the app does not know reads as null, not as another constant.
        assertNull(gson.fromJson("999", MapObjectType::class.java))
        // 40 is REPAIR_SERVICE's id, read back from a bare number.
        assertEquals(MapObjectType.REPAIR_SERVICE, gson.fromJson("40", MapObjectType::class.java))
    }

    @Test
    fun repairRequestReasonIsABitMaskOfReasonIds() {
        // Mask 13 yields three reasons in this order, and the loop below checks that their ids add
        // up to 13.
        assertEquals(
            listOf(DriverRepairRequestReason.GasEquipment, DriverRepairRequestReason.Ref, DriverRepairRequestReason.Car),
            DriverRepairRequestReason.getRequestReasons("13")
        )
        // Every mask from 1 to 15 decodes to reasons whose ids add back up to the mask, with no
        // reason repeated.
        for (mask in 1..15) {
            val reasons = DriverRepairRequestReason.getRequestReasons(mask.toString())
            assertEquals("mask $mask", mask, reasons.sumOf { it.id })
            assertEquals(reasons.size, reasons.toSet().size)
        }
        // 0 gives no reasons, and so does 16, one past the masks checked above.
        assertTrue(DriverRepairRequestReason.getRequestReasons("0").isEmpty())
        assertTrue(DriverRepairRequestReason.getRequestReasons("16").isEmpty())
        // Masks 3 and 5 share one reason but differ in the other, so their lists differ.
        assertNotEquals(
            DriverRepairRequestReason.getRequestReasons("3"),
            DriverRepairRequestReason.getRequestReasons("5")
        )
        // The mask is parsed as a number, so text that is not a number throws
        // NumberFormatException, which the empty catch accepts.
        try {
            DriverRepairRequestReason.getRequestReasons("car")
            throw AssertionError("a non-numeric reason must throw")
        } catch (e: NumberFormatException) {
        }
    }
}
