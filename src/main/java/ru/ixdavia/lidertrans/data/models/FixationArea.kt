/*
 * Mutable Gson model of a fixation area with its title, wear percentage, brand, comment, type
 * code, creation date and key.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * Title is also read from the JSON key Name; creationDate has no SerializedName, so Gson maps it
 * through its field naming policy.
 */
data class FixationArea(
    @SerializedName("Id")
    var id: Long,
    @SerializedName(value = "Title", alternate = ["Name"])
    var title: String,
    @SerializedName("WearPercentage")
    var wearPercentage: Int,
    @SerializedName("Brand")
    var brand: String,
    @SerializedName("Comment")
    var comment: String,
    @SerializedName("FixationAreaType")
    var fixationAreaType: Int,
    @SerializedName("FixationArea")
    var fixationArea: Long,
    var creationDate: Long,
    @SerializedName("Key")
    var key: String,
)
