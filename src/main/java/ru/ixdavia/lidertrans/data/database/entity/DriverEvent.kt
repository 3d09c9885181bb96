package ru.ixdavia.lidertrans.data.database.entity

import android.location.Location
import android.os.Build
import app.ext.formatDate
import com.google.gson.annotations.SerializedName as c_2
import ru.ixdavia.lidertrans.data.enums.EventType
import java.util.Date

data class DriverEvent(
    @c_2("BidId")
    val bidId: Long,
    @c_2("FixDate")
    val date: String,
    @c_2("EventType")
    val event: Int,
    @c_2("DeviceModel")
    val deviceModel: String,
    @c_2("Latitude")
    var latitude: Double? = null,
    @c_2("Longitude")
    var longitude: Double? = null,
    @c_2("BoundEntityId")
    var boundEntityId: Long? = null
) {
    /**
     * Kept out of the constructor, so equality covers only the event fields, not the id.
     */
    var id: Long = 0

    companion object {
        /**
         * Uses the current time, the device manufacturer and model joined by a space, and the
         * given location; taskPointId is stored as boundEntityId.
         */
        fun createNewEvent(bidId: Long, taskPointId: Long?, eventType: EventType, location: Location): DriverEvent {
            return DriverEvent(
                bidId,
                formatDate(Date()),
                eventType.code,
                "${Build.MANUFACTURER} ${Build.MODEL}",
                location.latitude,
                location.longitude,
                taskPointId
            )
        }
    }
}
