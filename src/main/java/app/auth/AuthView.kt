package app.auth

import app.update.ProgressView

/**
 * Sign-in form as its presenter sees it.
 */
interface AuthView : ProgressView {
    fun showError(message: String)

    /** Goes on to the second-factor code screen. */
    fun navigateToNext()

    /** Goes on to the trip screen (no second factor needed). */
    fun navigateToMain()
}
