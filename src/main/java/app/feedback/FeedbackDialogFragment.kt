/*
 * Shows a full-screen feedback form where the user picks a theme, writes a comment and may attach
 * one camera photo. It is the view for a presenter it creates itself: the presenter loads themes
 * and sends the feedback, then calls back into setLoading, showThemes, showError and showSuccess.
 * The theme choice and the photo path are pushed into the presenter as they happen, while the
 * comment is read from its input only on submit. Click and selection listeners are attached in
 * onStart and removed in onStop, so they exist only while the dialog is started.
 */
package app.feedback

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import app.core.AppHelper
import app.ext.hide
import app.ext.show
import app.storage.LocationDialogs
import app.mvp.BaseMvpDialogFragment
import app.ids.ViewIds
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.DtoFeedbackThemeList

class FeedbackDialogFragment : BaseMvpDialogFragment<FeedbackView, FeedbackPresenter>(),
    FeedbackView {
    /**
     * Themes last shown in the spinner; a spinner position indexes into this list to find the
     * theme id.
     */
    private var themes = emptyList<DtoFeedbackThemeList>()
    /**
     * Path handed back by the camera helper, held until the camera returns RESULT_OK, then passed
     * on and cleared.
     */
    private var photoPath: String? = null
    /**
     * Created with the fragment and returned by getPresenter, so every call here goes to this one
     * instance.
     */
    private var presenter: FeedbackPresenter = FeedbackPresenterImpl()

    override fun getPresenter(): FeedbackPresenter {
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.feedback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 0 is handled, and a missing path ends handling without touching
            // the button.
            if (requestCode == 0) {
                val path = photoPath ?: return
                presenter.setPhotoPath(path)
                // After one photo the button is disabled and its label gets the count (1), so no
                // further photo can be added from it.
                requireView().findViewById<MaterialButton>(ViewIds.addPhotoButton).isEnabled = false
                requireView().findViewById<MaterialButton>(ViewIds.addPhotoButton).text = "${getString(R.string.add_photo_label)} (1)"
                // Cleared so that a later result without a new path does nothing.
                photoPath = null
            }
        }
    }

    override fun showThemes(list: List<DtoFeedbackThemeList>) {
        // Kept alongside the adapter because the adapter holds only the theme names.
        this.themes = list
        requireView().findViewById<AppCompatSpinner>(ViewIds.themeSpinner).adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
                themes.map { it.name })
    }

    override fun showSuccess() {
        LocationDialogs.showAlertDialog(requireActivity(), "Спасибо за Ваш отзыв!")
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the dialog window to fill the screen; themes start loading as soon as the view
        // exists.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        presenter.loadThemes()
    }

    override fun setLoading(value: Boolean) {
        if (value) {
            // The progress view is looked up in the host activity, not in this dialog's layout.
            requireActivity().findViewById<View>(ViewIds.mainProgressView).show()
        } else {
            requireActivity().findViewById<View>(ViewIds.mainProgressView).hide()
        }
    }

    override fun showError(message: String) {
        LocationDialogs.showSnackbarIfNotEmpty(view, message)
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<AppCompatSpinner>(ViewIds.themeSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Each selection overwrites the theme id the presenter will submit.
                    presenter.setThemeId(themes[position].id)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }
        requireView().findViewById<AppCompatImageView>(ViewIds.closeButton).setOnClickListener {
            onBackClicked(
                it
            )
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.sendButton)
            .setOnClickListener { onSubmitClicked(it) }
        requireView().findViewById<MaterialButton>(ViewIds.addPhotoButton)
            .setOnClickListener { onAttachPhotoClicked(it) }
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<AppCompatSpinner>(ViewIds.themeSpinner).onItemSelectedListener = null
        requireView().findViewById<AppCompatImageView>(ViewIds.closeButton).setOnClickListener(null)
        requireView().findViewById<AppCompatImageView>(ViewIds.sendButton)
            .setOnClickListener(null)
        requireView().findViewById<MaterialButton>(ViewIds.addPhotoButton)
            .setOnClickListener(null)
    }

    private fun onBackClicked(view: View) {
        dismiss()
    }

    private fun onSubmitClicked(view: View) {
        val comment = requireView().findViewById<TextInputEditText>(ViewIds.commentInput)
            .text
        // An empty or missing comment stops here with a snackbar; the theme check happens later,
        // in the presenter.
        if (comment.isNullOrEmpty()) {
            LocationDialogs.showSnackbarIfNotEmpty(this.view, "Заполните все поля")
            return
        }
        presenter.submitFeedback(comment.toString())
    }

    private fun onAttachPhotoClicked(view: View) {
        // The path given to the callback is only stored; it reaches the presenter once
        // onActivityResult reports success.
        AppHelper.openCamera(requireActivity(), this) {
            photoPath = it
        }
    }
}
