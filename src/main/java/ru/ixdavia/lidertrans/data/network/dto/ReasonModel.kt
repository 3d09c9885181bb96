/*
 * A JSON reason entry that can also be shown in a recycler list as a ListItem.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName
import app.ui.recycler.ListItem

data class ReasonModel(
    @SerializedName("Id") val id: Long?,
    @SerializedName("Name") val name: String?,
) : ListItem {
    /**
     * Every reason reports the same fixed type, 20.
     */
    override fun getType(): Int = 20
}
