package app.storage

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Each instance holds at most one dialog and reuses it for every message shown with its context.
 */
class MessageDialog(private val positiveTitle: String) {

    private var dialog: AlertDialog? = null
    private var dialogContext: Context? = null

    /**
     * Показывает или открывает попап
     *
     * @param context контекст, из которого показывается попап
     * @param message текст, показываемый в сообщении
     */
    fun showMessage(context: Context, message: String) {
        val currentDialog = dialog
        // The dialog is built with the context of the call and reused while later calls pass the
        // same one. Another context (a new activity) gets a new dialog.
        if (currentDialog == null || dialogContext !== context) {
            dialogContext = context
            dialog = AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(positiveTitle, DismissDialogListener)
                    .create()
            dialog?.show()
        } else {
            // A visible dialog only gets the new text. A hidden one gets the new text and is shown
            // again.
            if (currentDialog.isShowing) {
                currentDialog.setMessage(message)
            } else {
                currentDialog.setMessage(message)
                currentDialog.show()
            }
        }
    }

    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
