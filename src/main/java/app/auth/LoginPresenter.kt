/*
 * Validates the two login fields, runs the login request and turns its result into view calls:
 * progress off, then either an error message or one of two navigation paths.
 */
package app.auth

import android.text.Editable
import app.base.BasePresenter
import app.remote.calls.LoginInteractor
import ru.ixdavia.lidertrans.domain.params.LoginParams

class LoginPresenter : BasePresenter<AuthView>(), AuthPresenter {

    companion object {
        val instance by lazy(LoginPresenterFactory())
    }

    private val loginApi = LoginInteractor()

    override fun login(loginPhone: Editable?, password: Editable?) {
        // A null or empty field stops here with a message, before the progress view is shown or
        // any request is made.
        if (loginPhone.isNullOrEmpty() || password.isNullOrEmpty()) {
            getView()?.showError("Заполните все поля")
            return
        }

        getView()?.showProgress(true)
        loginApi.execute(LoginParams(loginPhone.toString(), password.toString())) {
            this@LoginPresenter.getView()?.showProgress(false)
            it.fold(
                { error -> getView()?.showError(error) },
                { success ->
                    when (success) {
                        // A true result leads to the two-factor step, any other value to the main
                        // screen.
                        true -> {
                            getView()?.navigateToNext()
                        }
                        else -> {
                            getView()?.navigateToMain()
                        }
                    }
                }
            )
        }
    }
}
