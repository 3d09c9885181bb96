/*
 * Wraps a possibly null bid identifier under the JSON key bid_id.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class BidIdModel ( @SerializedName("bid_id") val bidId: Long?)
