/*
 * Holds a nullable title and value pair shown as list item type 10.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

data class KeyValue(
        val title: String?,
        val value: String?
) : ListItem {

    override fun getType(): Int = 10

}
