/*
 * Describes a cargo type with an optional name and dimension.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class CargoType(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Dimension") val dimension: String? = null,
    @SerializedName("Id") val id: Int = 0
)
