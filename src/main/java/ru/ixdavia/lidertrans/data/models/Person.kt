package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so callers must handle missing names or phone.
 */
data class Person(
    @c_2("FirstName")
    val firstName: String? = null,
    @c_2("LastName")
    val lastName: String? = null,
    @c_2("PhoneNumber")
    val phoneNumber: String? = null
)
