package app.carupdate

import app.update.ProgressView

/**
 * The odometer request screen as CarUpdatePresenter drives it.
 */
interface BidPresenter : ProgressView {
    /** Whether a photo and an odometer text are present; submit needs both. */
    fun setLoadingState(isNumberNotNull: Boolean, isCarNotNull: Boolean)
    fun showError(error: String)
    /** Sent: back to the trip screen. */
    fun goBack()
}
