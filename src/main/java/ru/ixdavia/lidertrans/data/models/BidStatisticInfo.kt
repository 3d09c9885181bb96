/*
 * Holds one titled statistic row for a list; only value can change.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

data class BidStatisticInfo(
    val title: String,
    var value: String,
    val bidNumber: Int = 0,
    val isFullCount: Boolean = false,
    val childKey: Int = 0,
    val feedback: Any? = null,
    val hasFeedback: Boolean = true
) : ListItem {
    /**
     * Every instance reports type code 13.
     */
    override fun getType(): Int = 13
}
