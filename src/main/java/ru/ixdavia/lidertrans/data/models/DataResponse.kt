/*
 * Generic wrapper that Gson unpacks from a JSON object's single data key.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class DataResponse<T>(
    @SerializedName("data") val data: T
)
