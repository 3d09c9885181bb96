/*
 * Describes one driver event for a bid, with its time, code, device and position; Gson uses the
 * SerializedName keys for the fields. The companion factory fills an event from the current time,
 * the device name and a Location.
 */
package ru.ixdavia.lidertrans.data.database.entity

import android.location.Location
import android.os.Build
import app.ext.formatDate
import com.google.gson.annotations.SerializedName
import ru.ixdavia.lidertrans.data.enums.EventType
import java.util.Date

data class DriverEvent(
    @SerializedName("BidId")
    val bidId: Long,
    @SerializedName("FixDate")
    val date: String,
    @SerializedName("EventType")
    val event: Int,
    @SerializedName("DeviceModel")
    val deviceModel: String,
    @SerializedName("Latitude")
    var latitude: Double? = null,
    @SerializedName("Longitude")
    var longitude: Double? = null,
    @SerializedName("BoundEntityId")
    var boundEntityId: Long? = null
) {
    /**
     * It is declared in the body, so equals, hashCode and copy ignore it.
     */
    var id: Long = 0

    companion object {
        /**
         * taskPointId becomes boundEntityId, and the stored event is eventType.code. deviceModel
         * joins manufacturer and model with a space.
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
