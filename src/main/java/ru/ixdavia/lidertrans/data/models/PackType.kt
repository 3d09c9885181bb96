/*
 * Holds a pack type's name and id from JSON, with defaults of null and zero.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class PackType(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Id")
    val id: Int = 0
)
