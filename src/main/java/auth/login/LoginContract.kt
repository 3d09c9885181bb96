package auth.login

import mvp.Presenter

/**
 * Second-factor sign-in: checks the code and sends a new one on request.
 */
interface LoginContract : Presenter<TwoFactorAuthView> {
    fun login(code: String)

    fun resendCode()
}
