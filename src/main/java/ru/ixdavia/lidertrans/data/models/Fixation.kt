/*
 * Gson model of one fixation with its photos, coordinates, comment and bound image id, shown in
 * recycler lists as type 11.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName
import app.ui.recycler.ListItem

/**
 * Only bindedImage and id lack defaults, so Kotlin callers must pass both.
 */
data class Fixation(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Photos")
    val photos: List<Photo> = mutableListOf(),
    @SerializedName("XCoordinate")
    val xCoordinate: Double = 0.0,
    @SerializedName("YCoordinate")
    val yCoordinate: Double = 0.0,
    @SerializedName("Comment")
    val comment: String? = null,
    @SerializedName("BindedImage")
    val bindedImage: Long
) : ListItem {
    override fun getType(): Int = 11
}
