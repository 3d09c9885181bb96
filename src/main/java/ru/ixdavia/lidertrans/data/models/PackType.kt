package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields have defaults, so a PackType can be built with no arguments, giving id 0.
 */
data class PackType(
    @c_2("Name")
    val name: String? = null,
    @c_2("Id")
    val id: Int = 0
)
