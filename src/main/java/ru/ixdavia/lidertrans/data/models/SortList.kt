/*
 * A list item carrying only a title, which always reports view type 5.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

data class SortList(

        val title: String

) : ListItem {
    override fun getType(): Int {
        return 5
    }
}
