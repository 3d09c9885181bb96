/*
 * Request body carrying the comment for declining a bid.
 */
package ru.ixdavia.lidertrans.data.network.dto

data class DeclineBidRequest(val comment: String
)
