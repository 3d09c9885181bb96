/*
 * Gson-mapped feedback theme record; roles arrives as one raw string and deleted as a flag, and
 * neither is interpreted here.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class DtoFeedbackThemeList(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Deleted")
    val deleted: Boolean,
    @SerializedName("Roles")
    val roles: String,
)
