/*
 * Holds one nullable Long id, which Gson maps to the lowercase key "id".
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class IdModel(
    @SerializedName("id")
    val id: Long?
)
