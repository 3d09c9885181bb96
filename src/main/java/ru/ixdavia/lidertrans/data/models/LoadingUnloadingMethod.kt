/*
 * Wraps one optional name that Gson reads from the JSON key Name.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class LoadingUnloadingMethod(
    @SerializedName("Name")
    val name: String? = null
)
