/*
 * Act approval body; with no SerializedName, Gson's default naming writes the keys Id and Comment.
 */
package ru.ixdavia.lidertrans.data.network.dto

data class ApproveActModel(val Id: Long, val Comment: String? = null)
