/*
 * Collects an odometer request from the driver, a typed reading and one camera photo, and hands
 * both to CarUpdatePresenter. Every field edit goes to onMileageChanged and every photo change
 * goes to onPhotoChanged. The presenter keeps both values and answers by calling setFormState,
 * which alone decides whether the preview shows and whether submit is enabled. The photo link is
 * held twice: the presenter keeps it for sending, and mImageUrl here keeps it for drawing the
 * preview. The presenter drives the progress view, error dialogs and the return to the start
 * screen through showProgress, showError and goBack.
 */
package app.carupdate

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.core.AppHelper
import app.core.GlideAccess
import app.core.ThemeColors
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import app.storage.LocationDialogs
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.presentation.root.MainActivity

/**
 * UI фрагмент запроса показаний одометра.
 */
class CarUpdateFragment : BaseFragment<CarUpdateView, ICarUpdatePresenter>(), CarUpdateView {

    /** Экземпляр класс реализации presenter. */
    private val mPresenter: ICarUpdatePresenter = CarUpdatePresenter.getInstance()

    /** Ссылка на сделанную фотографию. */
    private var mImageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers the fragment for options menu callbacks from the host activity.
        setHasOptionsMenu(true)
    }

    /**
     * The progress view belongs to the activity, not this layout. The presenter turns it on before
     * sending and off first thing in the send callback, before checking the result.
     */
    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            requireActivity().findViewById<View>(ViewIds.mainProgressView).show()
        } else {
            requireActivity().findViewById<View>(ViewIds.mainProgressView).hide()
        }
    }

    override fun showError(error: String) {
        // Without an attached context the error is dropped silently instead of shown.
        val context = context ?: return

        LocationDialogs.showAlertDialog(context, error)
    }

    override fun goBack() {
        // If MainActivity.instance is null, this call does nothing and the form stays on screen.
        MainActivity.instance?.showStartScreen(isFirstLaunch = false, isFromBack = true)
    }

    override fun onStart() {
        super.onStart()

        // Hides the activity's toolbar action icon each time the fragment starts.
        requireActivity().findViewById<AppCompatImageView>(ViewIds.ivToolbarAction).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.car_update
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundResource(ThemeColors.getWindowBackgroundColor())
        // The hint and OS version texts use the secondary text color, while the typed reading uses
        // the contrast color and its hint the secondary one.
        requireView().findViewById<AppCompatTextView>(ViewIds.tvOsVersion).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatTextView>(ViewIds.tvCarUpdateHint).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etCarModel).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etCarModel).setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatTextView>(ViewIds.tvTakePhoto).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )

        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text =
            "Запрос показаний одометра"
        // Fills the os_version string resource with the device's Android release string.
        requireView().findViewById<AppCompatTextView>(ViewIds.tvOsVersion).text = getString(
            R.string.os_version,
            Build.VERSION.RELEASE
        )

        requireView().findViewById<AppCompatTextView>(ViewIds.tvTakePhoto).setOnClickListener {
            onPickPhotoClick(it)
        }
        requireView().findViewById<AppCompatImageButton>(ViewIds.btnClearPhoto).setOnClickListener {
            onClearClick(it)
        }
        requireView().findViewById<AppCompatButton>(ViewIds.btnCarUpdateSubmit).setOnClickListener {
            onSubmitClick(it)
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tvSupport).setOnClickListener {
            onHelpClick(it)
        }
        // Each edit sends the whole text of etCarModel to onMileageChanged, so the presenter
        // always holds the latest text. An emptied field makes hasMileage false and disables
        // submit.
        requireView().findViewById<AppCompatEditText>(ViewIds.etCarModel).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable?) {
                    mPresenter.onMileageChanged(s.toString())
                }
            }
        )
    }

    override fun getPresenter(): ICarUpdatePresenter {
        return mPresenter
    }

    /**
     * Called by the presenter after every change of either value. Example: with a photo set and an
     * empty field the call is (true, false), so the preview shows but submit stays disabled;
     * typing "1" makes it (true, true) and enables submit.
     */
    override fun setFormState(hasPhoto: Boolean, hasMileage: Boolean) {
        if (hasPhoto) {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvTakePhoto).isEnabled = false

            requireView().findViewById<FrameLayout>(ViewIds.flPhoto).visibility = View.VISIBLE
            GlideAccess.getGlide(requireActivity()).load(mImageUrl).into(
                requireView().findViewById<AppCompatImageView>(ViewIds.ivPhoto)
            )
        } else {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvTakePhoto).isEnabled = true

            requireView().findViewById<FrameLayout>(ViewIds.flPhoto).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(ViewIds.ivPhoto).setImageDrawable(null)
        }
        requireView().findViewById<AppCompatButton>(ViewIds.btnCarUpdateSubmit).isEnabled = hasMileage &&
                hasPhoto
    }

    /**
     * Обработчик нажатия на кнопку выбора фото.
     */
    private fun onPickPhotoClick(view: View) {
        // The callback only stores the link AppHelper.openCamera passes. The presenter receives it
        // only after a successful camera result in onActivityResult.
        AppHelper.openCamera(requireActivity(), this) { mImageUrl = it }
    }

    /**
     * Обработчик нажатия на кнопку очистки фото.
     */
    private fun onClearClick(view: View) {
        // The presenter clears its link and calls setFormState with hasPhoto false, which hides
        // the preview and re-enables taking a photo. mImageUrl is then cleared, so a later camera
        // result with no new link returns early.
        mPresenter.onPhotoChanged(null)
        mImageUrl = null
    }

    /**
     * Обработчик нажатия на кнопку отправки.
     */
    private fun onSubmitClick(view: View) {
        // The presenter checks both values again and shows an error dialog instead of sending if
        // either is empty.
        mPresenter.onSubmit()
    }

    /**
     * Обработчик нажатия на кнопку помощи.
     */
    private fun onHelpClick(view: View) {
        AppHelper.showTechnicalSupportDialog(requireActivity())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK result with request code 0 is handled. A cancelled camera leaves the
        // presenter's photo as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            val imageUrl = mImageUrl ?: return

            // mImageUrl keeps the link: the presenter calls back into setFormState now and on
            // every later text change, and each call loads the preview from mImageUrl.
            mPresenter.onPhotoChanged(imageUrl)
        }
    }
}
