/*
 * A list row for a bid's statistics, with isExpanded and the statistics list mutable in place.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

data class BidStatistic(
		val id: Long,
		val intNumber: Int,
		val route: String,
		var isExpanded: Boolean = false,
		var statistics: ArrayList<BidStatisticInfo> = ArrayList()) : ListItem {

	override fun getType() = 14
}
