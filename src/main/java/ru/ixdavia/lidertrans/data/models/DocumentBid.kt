/*
 * A bid header row for a recycler list that carries its Document rows.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem
import java.util.ArrayList
import java.util.Date
import ru.ixdavia.lidertrans.data.enums.BidDocumentDriverStatus

data class DocumentBid(val bidId: Long,
                       val bidIntNumber: Int,
                       val bidName: String? = null,
                       val date: Date? = null,
                       val status: BidDocumentDriverStatus,
                       var documents: List<Document> = ArrayList()): ListItem {

    /**
     * View type 6 marks bid rows, while Document rows report 7.
     */
    override fun getType(): Int {
        return 6
    }
}
