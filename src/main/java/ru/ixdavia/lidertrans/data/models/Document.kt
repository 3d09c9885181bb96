/*
 * A bid document with its photos, used as a recycler list item; documentName and approvedAt
 * default to null, so callers may leave them out.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem
import java.util.Date

data class Document(val id: Long,
                    val documentName: String? = null,
                    val documentId: Long,
                    val count: Int,
                    val driverItemsCount: Int,
                    val photos: List<Photo>,
                    val bidId: Long,
                    val approvedAt: Date? = null): ListItem {

    /**
     * The fixed view type 7 differs from DocumentBid's 6, so a type-based adapter can tell the two
     * rows apart.
     */
    override fun getType(): Int {
        return 7
    }
}
