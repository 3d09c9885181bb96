/*
 * Pairs a bid id with a mutable points string that starts empty.
 */
package ru.ixdavia.lidertrans.data.database.entity

data class CurrentBid(val bidId: Long, var points: String = "")
