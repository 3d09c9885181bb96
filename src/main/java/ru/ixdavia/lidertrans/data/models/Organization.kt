/*
 * Holds an organization's name and id, read by Gson from JSON.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class Organization(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Id")
    val id: Int
)
