/*
 * Maps one tire fixation from JSON with capitalized keys through Gson, and lets the same object
 * appear as a row in lists of ListItem entries.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName
import app.ui.recycler.ListItem

/**
 * Default arguments make brand and comment optional only when the object is built in Kotlin code.
 */
data class TireFixation(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("WearPercentage")
    val wearPercentage: Double,
    @SerializedName("Brand")
    val brand: String? = null,
    @SerializedName("Comment")
    val comment: String? = null,
    @SerializedName("FixationAreaType")
    val fixationAreaType: Int,
    @SerializedName("FixationArea")
    val fixationArea: FixationArea
) : ListItem {
    // view type of this item in lists
    override fun getType(): Int = 12
}
