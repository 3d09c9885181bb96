package app.state

/**
 * Whether a current bid is active.
 */
object BidState {
    @Volatile
    private var bidActive = false

    fun setBidActive(active: Boolean) {
        bidActive = active
    }

    fun isBidActive(): Boolean = bidActive
}
