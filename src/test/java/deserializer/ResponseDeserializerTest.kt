/*
 * Checks ResponseDeserializer, registered on Gson for CommonResponse, by parsing JSON against the
 * exact generic return types of DriverApi's methods, read by reflection. Each test names a method,
 * so the type argument inside Call<T> decides what Data becomes: a BidModel, an AppSetting, a list
 * of MapObject, or an untouched JsonElement. The cases use both key spellings (status/data and
 * Success/Data). They show that a false or absent flag keeps only the message. They also check
 * nested points, geozones and enums given as numeric codes.
 */
package deserializer

import app.api.DriverApi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.enums.BidPointSubtype
import ru.ixdavia.lidertrans.data.enums.BidPointType
import ru.ixdavia.lidertrans.data.enums.BidStatus
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.models.AppSetting
import ru.ixdavia.lidertrans.data.models.BidModel
import ru.ixdavia.lidertrans.data.models.CommonResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The parser every CommonResponse goes through, asked for the exact types Retrofit asks for (the
 * return types of DriverApi's methods): the success flag under either name, the model built for
 * that type, only the message on failure, and the raw "Data" for a type it has no parser for.
 */
@RunWith(RobolectricTestRunner::class)
class ResponseDeserializerTest {

    /** Built as ApiClient builds the converter's Gson. */
    private val gson: Gson = GsonBuilder().registerTypeAdapter(CommonResponse::class.java, ResponseDeserializer()).create()

    /** The type Retrofit hands the converter for [method]: T of Call<T>. */
    private fun bodyType(method: String): Type =
        (DriverApi::class.java.methods.single { it.name == method }.genericReturnType as ParameterizedType).actualTypeArguments[0]

    /**
     * Passing the reflected Type rather than a class keeps the generic argument, so the
     * deserializer can see which CommonResponse<T> is wanted.
     */
    private fun parse(method: String, json: String): CommonResponse<*> = gson.fromJson(json, bodyType(method))

    @Test
    fun successBuildsTheModelOfTheRequestedType() {
        // BID uses lowercase status and data keys, and its numeric Status 20 is expected to read
        // as BidStatus.Executing.
        val bid = parse("getNextBid", BID).data as BidModel
        assertEquals(501L, bid.bidId)
        assertEquals(BidStatus.Executing, bid.status)
        assertNotNull(bid.startExecutingTime)
        assertEquals("Сидоров", bid.logist!!.lastName)
        assertTrue(bid.canAutoStartNextBid && !bid.declined)
        val point = bid.lostPoints!!.single()
        // In the JSON, BidPointType 1 and SubType 10 are expected to become LoadPoint and Port.
        assertEquals(BidPointType.LoadPoint, point.pointType)
        assertEquals(BidPointSubtype.Port, point.subtype)
        assertEquals(300, point.geozone!!.radius)
        assertEquals(12.5, point.cargoCount, 0.0)

        // Success and Data are capitalised here, against BID's lowercase keys, so both spellings
        // are covered; GeozoneMinRadius 250.5 is expected as the Float 250.5f.
        val settings = parse("getMobileSettings",
            """{"Success":true,"Data":{"ApplicationVersion":"120","EnterLoadPointTimer":15,"GeozoneMinRadius":250.5}}""")
        assertTrue(settings.status)
        assertEquals(AppSetting("120", 15, 250.5f), settings.data)

        // The cast is unchecked because generics are erased at runtime; the element type comes
        // only from the reflected method type.
        @Suppress("UNCHECKED_CAST")
        val objects = parse("getMapObjectsByType", """{"status":true,"data":[{"Id":7,"Name":"АЗС 7","Type":60,
            "OptionalGasStationType":1,"Geozone":{"CenterLatitude":55.75,"CenterLongitude":37.61}}]}""").data as List<MapObject>
        val station = objects.single()
        assertEquals(7L, station.objectId)
        assertEquals(MapObjectType.GAS_STATION, station.type)
        // The expected constant is looked up by its id field, so the test follows whichever
        // GasStationType carries id 1.
        assertEquals(GasStationType.values().single { it.id == 1 }, station.optionalGasStationType)
        assertEquals(55.75, station.latitude, 0.0)
        // A field the JSON leaves out stays null.
        assertNull(station.parkingType)
    }

    @Test
    fun failureKeepsOnlyTheMessage() {
        // The data object is present, yet a false flag drops it: only the status and the message
        // survive.
        val refused = parse("getNextBid", """{"status":false,"message":"Заявка не найдена","data":{"Id":1}}""")
        assertFalse(refused.status)
        assertEquals("Заявка не найдена", refused.message)
        assertNull(refused.data)

        // With no flag at all, the status reads as false, so the capitalised Data is dropped as
        // well.
        val noFlag = parse("getMobileSettings", """{"message":"Нет доступа","Data":{"ApplicationVersion":"1"}}""")
        assertFalse(noFlag.status)
        assertEquals("Нет доступа", noFlag.message)
        assertNull(noFlag.data)
    }

    @Test
    fun typeWithoutParserKeepsTheRawData() {
        // For takeBidForExecuting the test expects Data kept as a JsonElement, which the caller
        // reads field by field.
        val taken = parse("takeBidForExecuting", """{"Success":true,"Data":{"BidId":501}}""")
        assertTrue(taken.status)
        assertEquals(501, (taken.data as JsonElement).asJsonObject["BidId"].asInt)
    }

    private companion object {
        const val BID = """{"status":true,"data":{"Id":501,"BidType":10,"Number":"ЛТ-501","IntNumber":501,
            "Status":20,"StartExecutingTime":"2024-05-01T10:00:00",
            "LostPoints":[{"Id":1,"BidPointType":1,"SubType":10,"PlanVisitTime":"2024-05-01T12:00:00",
                "EnterDate":null,"Comment":"Ворота 3","Organization":null,"CargoType":null,"PackType":null,
                "Geozone":{"Radius":300,"CenterLatitude":55.7,"CenterLongitude":37.6,"GeozoneType":0},
                "LoadingUnloadingMethods":[],"Responsibles":[],"CargoCount":12.5}],
            "Logist":{"FirstName":"Пётр","LastName":"Сидоров","PhoneNumber":"+79990000000"},
            "TemperatureRegime":"+2..+6","TrailerTemperatureRegime":4.0,
            "Declined":false,"CanAutoStartNextBid":true,"CurrentDriverIsActiveInBid":true}}"""
    }
}
