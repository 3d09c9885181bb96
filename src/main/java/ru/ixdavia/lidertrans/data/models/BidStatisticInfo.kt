package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

data class BidStatisticInfo(
    val title: String,
    var value: String,
    val bidNumber: Int = 0,
    val isFullCount: Boolean = false,
    val childKey: Int = 0,
    val data: Any? = null,
    val isIcon: Boolean = true
) : ListItem {
    // The form the statistic screens build rows with: type is the section (childKey), feedback
    // the row's latest feedback (data), hasFeedback shows the icon, isSelected the bold total row.
    constructor(title: String, value: String, isSelected: Boolean, type: Int = 0, feedback: Any? = null, hasFeedback: Boolean = true) :
        this(title, value, isFullCount = isSelected, childKey = type, data = feedback, isIcon = hasFeedback)

    /**
     * Every instance reports view type 13, whatever its fields hold.
     */
    override fun getType(): Int = 13
}
