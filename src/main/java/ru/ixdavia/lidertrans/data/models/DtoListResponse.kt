/*
 * Generic Gson wrapper that pairs a list of T items under data with a DtoMeta under meta.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName
import ru.ixdavia.lidertrans.data.network.dto.DtoMeta

data class DtoListResponse<T>(
    @SerializedName("data")
    val data: List<T>,

    @SerializedName("meta")
    val meta: DtoMeta,
)
