package bid

/**
 * The trip screen uses the one shared presenter, the same one MainPresenter reloads.
 */
object PresenterProvider {
    fun provideBidPresenter(): BidPresenter = CurrentBidPresenter.instance
}
