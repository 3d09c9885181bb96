/*
 * Load or unload event record holding a bid, a bound entity, an event type, a fix date and
 * coordinates, with its JSON keys kept as companion constants.
 */
package ru.ixdavia.lidertrans.data.network.dto

import java.util.Date

import com.google.gson.annotations.SerializedName

import ru.ixdavia.lidertrans.data.enums.EventType

data class DriverLoadUnloadEventModel(
  @SerializedName(ID) val id: Long,
  @SerializedName(BID_ID) val bidId: Long?,
  @SerializedName(BOUND_ENTITY_ID) val boundEntityId: Long?  ,
  @SerializedName(EVENT_TYPE) val eventType: EventType,
  @SerializedName(FIX_DATE) val date: Date? ,
  @SerializedName(LATITUDE) val latitude: Double,
  @SerializedName(LONGITUDE) val longitude: Double){

  /**
   * The keys are const so they can serve as annotation arguments above, and changing one changes
   * the key on the wire.
   */
  companion object {
    const val ID = "Id"
    const val BID_ID = "BidId"
    const val BOUND_ENTITY_ID = "BoundEntityId"
    const val EVENT_TYPE = "EventType"
    const val FIX_DATE = "FixDate"

    const val LATITUDE = "Latitude"
    const val LONGITUDE = "Longitude"
  }
}
