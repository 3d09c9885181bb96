/*
 * Gson model of one order with its pickup and delivery points, cost, status and images, shown as a
 * row in recycler lists through ListItem.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName
import app.ui.recycler.ListItem
import ru.ixdavia.lidertrans.data.enums.OrderStatus

/**
 * The JSON key out fills from, and in fills to.
 */
data class DtoOrder(
    @SerializedName("cost")
    val cost: String,
    @SerializedName("delivery_date")
    val deliveryDate: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("out")
    val from: DtoOrderPoint,
    @SerializedName("name")
    val name: String,
    @SerializedName("in")
    val to: DtoOrderPoint,
    @SerializedName("params")
    val params: String,
    @SerializedName("status")
    val status: OrderStatus,
    @SerializedName("images")
    val images: List<DtoImage>
) : ListItem {
    /**
     * Type code 15 tells this row apart from other ListItem kinds, such as Fixation with 11.
     */
    override fun getType(): Int = 15
}
