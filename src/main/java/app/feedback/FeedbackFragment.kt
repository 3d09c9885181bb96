/*
 * Shows one feedback thread without a presenter. Three interactors load its messages, send a reply
 * and close it; each answers through a callback that hides the activity's progress first and
 * returns if the view is gone. The id and title come from the arguments that newInstance sets.
 * Errors from sending and closing appear in a dialog. A successful send clears the input and
 * reloads the list, and a successful close pops this screen.
 */
package app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.AppHelper
import app.ext.hide
import app.ext.show
import app.feedback.adapter.FeedbackMessageAdapter
import app.photo.PhotoDialogFragment
import app.remote.calls.AddFeedbackMessageInteractor
import app.remote.calls.GetFeedbackMessagesInteractor
import app.remote.calls.CloseFeedbackInteractor
import app.storage.LocationDialogs
import app.ui.recycler.DelegateListAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.data.models.DtoFeedbackList
import ru.ixdavia.lidertrans.data.models.DtoFeedbackMessageList
import ru.ixdavia.lidertrans.domain.params.AddFeedbackMessage

/**
 * One open feedback's thread: its messages (the driver's on the right, the others' on the left), a
 * reply, closing the feedback, and an attachment tap opening the photo viewer.
 */
class FeedbackFragment : Fragment() {

    private val adapter = DelegateListAdapter()
    private val messagesLoader = GetFeedbackMessagesInteractor()
    private val messageSender = AddFeedbackMessageInteractor()
    private val feedbackCloser = CloseFeedbackInteractor()

    /** The feedback id and theme live in the arguments, so they survive re-creation. */
    private val feedbackId: Long
        get() = requireArguments().getLong(ARG_ID)

    /**
     * Opens the photo viewer with the attachment's stored file name; a message without a file does
     * nothing.
     */
    private val attachmentListener = object : FeedbackMessageAdapter.OnAttachmentClickListener {
        override fun onAttachmentClick(model: DtoFeedbackMessageList) {
            val fileName = model.fileInfo?.fileStorageName ?: return
            PhotoDialogFragment().also { it.url = fileName }
                .show(parentFragmentManager, PhotoDialogFragment::class.java.name)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.feedback_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().findViewById<AppCompatTextView>(R.id.toolbarTitle).text =
            requireArguments().getString(ARG_THEME)
        adapter.addDelegate(FeedbackMessageAdapter(17, requireContext(), attachmentListener))
        view.findViewById<RecyclerView>(R.id.feedbackMessages).adapter = adapter
        view.findViewById<SwipeRefreshLayout>(R.id.feedbackMessagesRefresh).setOnRefreshListener {
            // The swipe spinner stops at once; the activity's progress view shows the load
            // instead.
            view.findViewById<SwipeRefreshLayout>(R.id.feedbackMessagesRefresh).isRefreshing = false
            loadMessages()
        }
        view.findViewById<View>(R.id.sendMessageButton).setOnClickListener { sendMessage() }
        view.findViewById<View>(R.id.closeFeedbackButton).setOnClickListener { confirmClose() }
        loadMessages()
    }

    private fun loadMessages() {
        setLoading(true)
        // setLoading(false) runs before the view check, so the progress is hidden even if the
        // screen has already gone.
        messagesLoader.execute(feedbackId) { result ->
            setLoading(false)
            val view = view ?: return@execute
            // On failure the error text appears in a dialog. On success the list is replaced and
            // scrolled to its last message.
            result.either({ showMessage(it) }, { messages ->
                adapter.setItems(messages)
                adapter.notifyDataSetChanged()
                view.findViewById<RecyclerView>(R.id.feedbackMessages).scrollToPosition(adapter.itemCount - 1)
            })
        }
    }

    private fun sendMessage() {
        val input = requireView().findViewById<AppCompatEditText>(R.id.messageInput)
        val text = input.text?.toString()
        // Blank or whitespace-only text is not sent; a snackbar asks to fill the field.
        if (text.isNullOrBlank()) {
            LocationDialogs.showSnackbarIfNotEmpty(view, "Заполните все поля")
            return
        }
        setLoading(true)
        messageSender.execute(AddFeedbackMessage(null, text, feedbackId)) { error: String? ->
            setLoading(false)
            if (view == null) return@execute
            // The call answers null when the message was accepted, else the error text.
            if (error == null) {
                // The input is cleared only after the message was accepted, so a failed message
                // stays in the field for another try.
                input.text = null
                loadMessages()
            } else {
                showMessage(error)
            }
        }
    }

    private fun confirmClose() {
        // Closing needs an explicit yes; answering no does nothing.
        AppHelper.showConfirmDialog(
            requireContext(),
            ConfirmModel("Закрытие обращения", "Вы действительно хотите закрыть обращение?", "Да", "Нет")
        ) { confirmed ->
            if (confirmed) closeFeedback()
        }
    }

    private fun closeFeedback() {
        setLoading(true)
        feedbackCloser.execute(feedbackId) { error: String? ->
            setLoading(false)
            if (view == null) return@execute
            if (error == null) {
                showMessage("Обращение закрыто")
                // Returns to the previous screen once the feedback is closed.
                parentFragmentManager.popBackStack()
            } else {
                showMessage(error)
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        // Does nothing without an activity or its progress view.
        val progress = activity?.findViewById<View>(R.id.mainProgressView) ?: return
        if (loading) progress.show() else progress.hide()
    }

    private fun showMessage(message: String) {
        LocationDialogs.showAlertDialog(context, message)
    }

    companion object {
        private const val ARG_ID = "feedback_id"
        private const val ARG_THEME = "feedback_theme"

        /**
         * Builds the screen with the arguments it needs. The id and theme are read back through
         * requireArguments, which throws if no arguments were set.
         */
        fun newInstance(feedback: DtoFeedbackList): Fragment = FeedbackFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_ID, feedback.id)
                putString(ARG_THEME, feedback.themeName)
            }
        }
    }
}
