/*
 * Holds a menu entry with a title, an icon number and a count, listed as item type 1.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

data class Menu(
    val title: String,
    val icon: Int,
    val count: Int
) : ListItem {

    override fun getType(): Int = 1

}
