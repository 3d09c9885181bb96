/*
 * Describes a stored photo file and shows it as a list item.
 */
package ru.ixdavia.lidertrans.data.models

import java.util.Date
import app.ui.recycler.ListItem

data class Photo(
    val id: Long,
    val createDate: Date? = null,
    val fileName: String?,
    val extension: String?,
    val fullNameInStore: String?,
    val size: Int
) : ListItem {
    /**
     * Gives every photo the same fixed item type, 8, in the recycler list.
     */
    override fun getType(): Int = 8
}
