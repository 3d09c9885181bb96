/*
 * Describes one bid as Gson reads it from JSON, each field mapped by its SerializedName key, and
 * lets it sit in a ListItem list.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName
import java.util.Date
import app.ui.recycler.ListItem
import ru.ixdavia.lidertrans.data.enums.BidStatus
import ru.ixdavia.lidertrans.data.enums.BidTypeBack

/**
 * Gson fills these fields by reflection, so when a key is missing the Kotlin defaults are not
 * applied. Only startExecutingTime is a var.
 */
data class BidModel(

    @SerializedName("Id")
    val bidId: Long,

    @SerializedName("BidType")
    val bidType: BidTypeBack,

    @SerializedName("Number")
    val number: String? = null,

    @SerializedName("IntNumber")
    val intNumber: Int,

    @SerializedName("Status")
    val status: BidStatus,

    @SerializedName("StartExecutingTime")
    var startExecutingTime: Date? = null,

    @SerializedName("LostPoints")
    val lostPoints: List<BidPoint>? = null,

    @SerializedName("Logist")
    val logist: Person? = null,

    @SerializedName("TemperatureRegime")
    val temperatureRegime: String? = null,

    @SerializedName("TrailerTemperatureRegime")
    val trailerTemperatureRegime: Double? = null,

    @SerializedName("Declined")
    val declined: Boolean,

    @SerializedName("CanAutoStartNextBid")
    val canAutoStartNextBid : Boolean,

    @SerializedName("CurrentDriverIsActiveInBid")
    val currentDriverIsActiveInBid: Boolean

) : ListItem {
    /**
     * Every bid reports the same type, 2, whatever its status or bid type.
     */
    override fun getType(): Int = 2
}
