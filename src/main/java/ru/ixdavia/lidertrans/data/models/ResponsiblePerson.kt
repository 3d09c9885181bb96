/*
 * Contact person whose name may be null and whose phone numbers default to an empty mutable list.
 */
package ru.ixdavia.lidertrans.data.models

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class ResponsiblePerson(
    @field:SerializedName("Name") val name: String? = null,
    @field:SerializedName("PhoneNumbers") val phoneNumber: ArrayList<String> = arrayListOf()
)
