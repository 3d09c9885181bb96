/*
 * Renders the login screen and forwards user input to a shared LoginPresenter, which reports back
 * through the AuthView methods implemented here. A login tap hands the raw field texts to the
 * presenter. The presenter then drives the activity-level progress view, error snackbars and one
 * of two navigation targets: the two-factor screen in the activity's container, or the main start
 * screen.
 */
package app.auth

import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseFragment
import app.core.AppHelper
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import app.storage.LocationDialogs
import auth.login.TwoFactorAuthFragment
import com.google.android.material.button.MaterialButton
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.presentation.root.MainActivity

class AuthFragment : BaseFragment<AuthView, AuthPresenter>(), AuthView {

    /**
     * The lazily built companion instance is shared, so it outlives this fragment and a recreated
     * fragment gets the same presenter.
     */
    private val presenter: AuthPresenter = LoginPresenter.instance

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showProgress(visible: Boolean) {
        // The progress view belongs to the activity layout rather than this fragment's, so it is
        // looked up through requireActivity().
        if (visible) show(requireActivity().findViewById<View>(ViewIds.mainProgressView)) else hide(
            requireActivity().findViewById<View>(
                ViewIds.mainProgressView
            )
        )
    }

    override fun showError(message: String) {
        LocationDialogs.showSnackbarIfNotEmpty(view, message)
    }

    override fun getLayoutId(): Int {
        return R.layout.auth
    }

    override fun getPresenter(): AuthPresenter {
        return presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's fragment container id goes to the base class here, before any click can
        // reach navigateToNext and its replaceFragment call.
        setContainerId(requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id)

        requireView().findViewById<AppCompatTextView>(ViewIds.osVersionText).text =
            getString(R.string.os_version, Build.VERSION.RELEASE)
        requireView().findViewById<AppCompatTextView>(ViewIds.supportButton).setOnClickListener { onSupportClick(it) }
        requireView().findViewById<MaterialButton>(ViewIds.loginButton).setOnClickListener { onLoginClick(it) }

        requireView().findViewById<TextView>(ViewIds.telegramInfoText).setOnClickListener { onTelegramInfoClick(it) }

    }

    override fun navigateToMain() {
        MainActivity.instance?.showStartScreen(false, false)
    }

    /**
     * The presenter calls this when the login result is true.
     */
    override fun navigateToNext() {
        replaceFragment(TwoFactorAuthFragment())
    }

    private fun onSupportClick(v: View) {
        AppHelper.showTechnicalSupportDialog(requireActivity())
    }

    private fun onLoginClick(v: View) {
        // Passes the Editable contents unconverted; the presenter does the null or empty check and
        // the toString conversion.
        getPresenter().login(
            requireView().findViewById<AppCompatEditText>(ViewIds.loginInput).text,
            requireView().findViewById<AppCompatEditText>(ViewIds.passwordInput).text
        )
    }

    private fun onTelegramInfoClick(v: View) {
        // The padding is in pixels and the text size in scaled pixels; LinkMovementMethod together
        // with Linkify.WEB_URLS makes the web address in the text tappable.
        val message = TextView(requireContext()).apply {
            setLinksClickable(true)
            setTextSize(17.0f)
            setPadding(50, 50, 50, 50)
            text = "1. Перейти по ссылке https://t.me/Example_NotificationsBot\n" +
                    "2. Нажмите на кнопку \"Старт\"\n" +
                    "3. Нажмите на кнопку \"Отправить контакт\"\n" +
                    "4. Готово. Ваш номер телефона привязан."
            movementMethod = LinkMovementMethod.getInstance()

            Linkify.addLinks(this, Linkify.WEB_URLS)
        }

        // The dialog has no buttons, so it is closed by the default cancel gestures, back or a tap
        // outside.
        AlertDialog.Builder(requireContext())
            .setView(message)
            .create().show()
    }
}
