package app.auth

import android.text.Editable
import mvp.Presenter

/**
 * Sign-in with login and password.
 */
interface AuthPresenter : Presenter<AuthView> {
    fun login(loginPhone: Editable?, password: Editable?)
}
