/*
 * Gson-mapped attachment description, nested as FileInfo in DtoFeedbackMessageList, with original
 * name, storage name and size.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class DtoFileInfo(
    @SerializedName("OrigName")
    val origName: String,
    @SerializedName("FileStorageName")
    val fileStorageName: String,
    @SerializedName("Size")
    val size: Long,
)
