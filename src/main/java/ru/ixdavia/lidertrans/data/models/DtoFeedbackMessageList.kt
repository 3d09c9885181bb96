/*
 * Gson-mapped feedback message read from PascalCase JSON keys; it is a ListItem and may carry one
 * attached file described by a nested DtoFileInfo.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem
import com.google.gson.annotations.SerializedName

data class DtoFeedbackMessageList(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Owner")
    val owner: String,
    @SerializedName("Text")
    val text: String,
    @SerializedName("CreateOn")
    val createOn: String,
    @SerializedName("IsMyMessage")
    val isMyMessage: Boolean,
    @SerializedName("FileInfo")
    val fileInfo: DtoFileInfo?,
) : ListItem {
    /**
     * Constant 17, which differs from the 16 returned by DtoFeedbackList.
     */
    override fun getType(): Int = 17
}
