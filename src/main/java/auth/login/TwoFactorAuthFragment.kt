/*
 * Screen where the user enters a two-factor code, submits it or requests a new one, with a
 * countdown before resending is allowed again. The presenter reports back through showProgress,
 * showError and openMainScreen. Click listeners and the countdown are attached in onStart and
 * removed in onStop, so each start restarts the full countdown.
 */
package auth.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseFragment
import com.google.android.material.button.MaterialButton
import app.storage.LocationDialogs
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.presentation.root.MainActivity

class TwoFactorAuthFragment : BaseFragment<TwoFactorAuthView, LoginContract>(), TwoFactorAuthView {

    private var countDownTimer: CountDownTimer? = null
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showProgress(flag: Boolean) {
        // The indicator is looked up in the host activity's layout, not in this fragment's.
        if (flag) requireActivity().findViewById<View>(ViewIds.mainProgressView).show()
        else requireActivity().findViewById<View>(ViewIds.mainProgressView).hide()
    }


    /**
     * Every instance of this fragment shares the same presenter singleton.
     */
    override fun getPresenter(): LoginContract = LoginPresenter.instance

    override fun onStop() {
        super.onStop()
        // Cancelling here stops the timer from updating the view while the fragment is stopped.
        countDownTimer?.cancel()
        countDownTimer = null
        requireView().findViewById<AppCompatTextView>(ViewIds.resendCodeTextView)
            .setOnClickListener(null)
        requireView().findViewById<MaterialButton>(ViewIds.submitButton)
            .setOnClickListener(null)
    }

    override fun onStart() {
        super.onStart()
        startResendTimer()
        requireView().findViewById<AppCompatTextView>(ViewIds.resendCodeTextView)
            .setOnClickListener(::onResendClicked)
        requireView().findViewById<MaterialButton>(ViewIds.submitButton)
            .setOnClickListener(::onSubmitClicked)
    }

    override fun showError(message: String) {
        LocationDialogs.showSnackbarIfNotEmpty(view, message)

    }

    override fun getLayoutId(): Int = R.layout.two_factor_auth

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun openMainScreen() {
        MainActivity.instance?.showStartScreen(false, false)
    }

    private fun onResendClicked(view: View) {
        presenter.resendCode()
        // Restarting right after the request blocks the link for the full period again, whether or
        // not the resend succeeds.
        startResendTimer()
    }

    private fun onSubmitClicked(view: View) {
        // The field text is sent as it is, without trimming or an empty check.
        presenter.login(requireView().findViewById<AppCompatEditText>(ViewIds.codeEditText).text.toString())
    }

    // Blocks the resend link for 60 seconds and shows the remaining time
    private fun startResendTimer() {
        // Cancelling any running timer first keeps two countdowns from writing to the same text
        // view.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59 400 ms remaining is shown as 59.
                requireView().findViewById<AppCompatTextView>(ViewIds.resendCodeTextView).text =
                    "Отправить код повторно можно\nбудет через ${millisUntilFinished / 1000} с"
                requireView().findViewById<AppCompatTextView>(ViewIds.resendCodeTextView).isClickable = false
            }

            override fun onFinish() {
                requireView().findViewById<AppCompatTextView>(ViewIds.resendCodeTextView).text = "Отправить код повторно"
                requireView().findViewById<AppCompatTextView>(ViewIds.resendCodeTextView).isClickable = true
            }
        }
        countDownTimer?.start()
    }
}
