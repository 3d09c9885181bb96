package app.notifications.details

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ext.formatDate
import ru.ixdavia.lidertrans.data.models.NotificationModel

/**
 * Shows one notification: its theme as the title, then sender, date and text.
 */
class NotificationDetailsDialog : DialogFragment() {

    private var model: NotificationModel? = null

    fun setModel(model: NotificationModel) {
        this.model = model
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val model = model
        val sender = if (model?.sender.isNullOrBlank()) "Система" else model?.sender
        val date = model?.date?.formatDate("dd.MM.yyyy HH:mm") ?: ""
        return AlertDialog.Builder(requireContext())
            .setTitle(model?.theme ?: "")
            .setMessage("$sender\n$date\n\n${model?.description ?: ""}")
            .setPositiveButton("Ок") { dialog, _ -> dialog.dismiss() }
            .create()
    }

    override fun onStart() {
        super.onStart()
        // After the process is re-created the model is gone, so the restored dialog closes itself.
        if (model == null) dismissAllowingStateLoss()
    }
}
