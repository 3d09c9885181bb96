package app.carupdate

import app.update.ProgressView

/**
 * The odometer request screen as CarUpdatePresenter drives it.
 */
interface CarUpdateView : ProgressView {
    /** Whether a photo and an odometer text are present; submit needs both. */
    fun setFormState(hasPhoto: Boolean, hasMileage: Boolean)
    fun showError(error: String)
    /** Sent: back to the trip screen. */
    fun goBack()
}
