package auth.login

import app.update.ProgressView

/**
 * Second-factor code screen as its presenter sees it.
 */
interface TwoFactorAuthView : ProgressView {
    fun showError(message: String)

    /** The code was accepted: the trip screen opens. */
    fun openMainScreen()
}
