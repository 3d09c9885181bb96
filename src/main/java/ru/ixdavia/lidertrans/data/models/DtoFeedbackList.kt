/*
 * Gson-mapped feedback summary row read from PascalCase JSON keys; implementing ListItem lets it
 * go straight into a recycler list, and CloseDate may be null.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem
import com.google.gson.annotations.SerializedName

data class DtoFeedbackList(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("ThemeName")
    val themeName: String,
    @SerializedName("DriverName")
    val driverName: String,
    @SerializedName("CreateOn")
    val createOn: String,
    @SerializedName("CloseDate")
    val closeDate: String?,
) : ListItem {
    /**
     * Every instance returns the same constant, 16, so all rows of this class share one type code.
     */
    override fun getType(): Int = 16
}
