/*
 * Runs the two-factor login and code-resend requests through one shared presenter, switching the
 * view's progress indicator on before each request and off in its callback. Failures go to
 * showError. Both interactors are built lazily by the factory objects on first use, and the
 * presenter itself is a lazily created singleton reached through instance.
 */
package auth.login

import app.base.BasePresenter
import app.remote.calls.ResendTwoFactorCodeInteractor
import app.remote.calls.TwoFactorLoginInteractor
import ru.ixdavia.lidertrans.domain.params.LoginParams

class LoginPresenter : BasePresenter<TwoFactorAuthView>(), LoginContract {

    /**
     * These getters read through the lazies below, so each interactor is created once on first
     * access and reused afterwards.
     */
    private val resendCodeApi: ResendTwoFactorCodeInteractor get() = resendCodeApiLazy.value
    private val api: TwoFactorLoginInteractor get() = apiLazy.value

    private val apiLazy = lazy(ApiFactory)
    private val resendCodeApiLazy = lazy(ResendCodeApiFactory)

    companion object {

        val instance: LoginPresenter by lazy(PresenterFactory)
    }

    override fun login(code: String) {
        getView()?.showProgress(true)
        // The first LoginParams argument is always an empty string; only the code comes from the
        // caller.
        api.execute(LoginParams("", code)) { result ->
            getView()?.showProgress(false)
            result.either(
                {
                    getView()?.showError(it)
                },
                {
                    // A success value that is non-empty leaves the user on this screen with no
                    // message shown.
                    if (it.isNullOrEmpty()) getView()?.openMainScreen()
                }
            )
        }
    }

    override fun resendCode() {
        getView()?.showProgress(true)

        resendCodeApi.execute { result ->

            getView()?.showProgress(false)
            result.either(
                {
                    getView()?.showError(it)
                },
                {}
            )
        }
    }


    private object PresenterFactory : () -> LoginPresenter {

        override fun invoke(): LoginPresenter = LoginPresenter()
    }

    object ApiFactory : () -> TwoFactorLoginInteractor {

        override fun invoke(): TwoFactorLoginInteractor = TwoFactorLoginInteractor()
    }

    object ResendCodeApiFactory : () -> ResendTwoFactorCodeInteractor {

        override fun invoke(): ResendTwoFactorCodeInteractor = ResendTwoFactorCodeInteractor()
    }
}
