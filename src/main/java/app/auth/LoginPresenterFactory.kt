/*
 * Builds LoginPresenter instances; lazy calls it once for LoginPresenter.instance.
 */
package app.auth

class LoginPresenterFactory : () -> LoginPresenter {
    override operator fun invoke(): LoginPresenter =
        LoginPresenter()
}
