/*
 * Holds a person's first name, last name and phone number from JSON keys, each nullable and null
 * by default.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class Person(
    @SerializedName("FirstName")
    val firstName: String? = null,
    @SerializedName("LastName")
    val lastName: String? = null,
    @SerializedName("PhoneNumber")
    val phoneNumber: String? = null
)
