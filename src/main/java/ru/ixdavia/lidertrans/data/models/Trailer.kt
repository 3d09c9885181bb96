/*
 * Mutable Gson model of a trailer; the JSON key Number fills govNumber and IModel fills model.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class Trailer(
    @SerializedName("Id")
    var id: Long,
    @SerializedName("Number")
    var govNumber: String? = null,
    @SerializedName("Brand")
    var brand: String? = null,
    @SerializedName("IModel")
    var model: String? = null,
    @SerializedName("Registration")
    var registration: String? = null
)
