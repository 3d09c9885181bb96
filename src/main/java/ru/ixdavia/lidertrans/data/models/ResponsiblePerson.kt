package ru.ixdavia.lidertrans.data.models

import java.util.ArrayList

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both defaults allow a no-argument instance. Each one gets its own empty, mutable phone list.
 */
data class ResponsiblePerson(
    @field:c_2("Name") val name: String? = null,
    @field:c_2("PhoneNumbers") val phoneNumber: ArrayList<String> = arrayListOf()
)
