package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Id has no default and must always be supplied; name defaults to null.
 */
data class Organization(
    @c_2("Name")
    val name: String? = null,
    @c_2("Id")
    val id: Int
)
