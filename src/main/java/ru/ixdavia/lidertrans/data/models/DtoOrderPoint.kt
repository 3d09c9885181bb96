/*
 * One end of an order, read from JSON by Gson: address, contact name and phone, optional dates and
 * an optional map object.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class DtoOrderPoint(
    @SerializedName("address")
    val address: String,
    @SerializedName("date")
    val date: String?,
    @SerializedName("date_first")
    val dateFirst: String?,
    @SerializedName("date_last")
    val dateLast: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("map_object")
    val mapObject: OrderMapObject?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and it
     * starts false.
     */
    var isFrom = false

}
