package items

import ru.ixdavia.lidertrans.data.enums.BidPointType

/**
 * A listed trip point: its id and its kind, in the order the list shows them.
 */
data class BidItem(val id: Long, val type: BidPointType)
