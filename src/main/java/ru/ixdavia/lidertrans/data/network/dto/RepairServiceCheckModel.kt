/*
 * Gson reads JSON keys Id and ServiceLogId into these fields; ServiceLogId may be null.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class RepairServiceCheckModel(
    @SerializedName("Id") val id: Long,
    @SerializedName("ServiceLogId") val serviceLogId: Long?
)
