/*
 * Wraps a photo path string as a list item whose type code is 9.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

data class NewPhoto(
        val path: String
) : ListItem {

    override fun getType(): Int = 9

}
