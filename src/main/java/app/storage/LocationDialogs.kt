/*
 * Shows user-facing messages: a location-settings prompt, a plain alert and long Snackbars. Each
 * method does nothing when its context, view or text is null or empty. Button handling lives in
 * the three private listeners. Two of them only dismiss the dialog, and the third opens the system
 * location settings before dismissing.
 */
package app.storage

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar

object LocationDialogs {
    fun showLocationSettingsDialog(context: Context?) {
        if (context != null) {
            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            // Cancelable, so Back or a tap outside closes the dialog without either button
            // running.
            alertDialogBuilder.setCancelable(true)
                    .setMessage("Пожалуйста, включите GPS и мобильные сети, чтобы определить Ваше местоположение.")
                    .setPositiveButton("Включить", OpenLocationSettingsListener(context))
                    .setNegativeButton("Отмена", CancelDismissListener)

            val alert = alertDialogBuilder.create()
            alert.show()
        }
    }

    fun showAlertDialog(context: Context?, text: String?) {
        if (context != null) {
            if (!text.isNullOrEmpty()) {
                val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                // Not cancelable, so the only way out is the Ок button, which dismisses the
                // dialog.
                alertDialogBuilder.setCancelable(false)
                        .setMessage(text)
                        .setPositiveButton("Ок", OkDismissListener)

                alertDialogBuilder.create().show()
            }
        }
    }

    fun showSnackbar(pView: View, pMessage: String) {
        if (pMessage.isEmpty()) return
        Snackbar.make(pView, pMessage, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Unlike showSnackbar, this accepts a null view or message and does nothing for either.
     */
    fun showSnackbarIfNotEmpty(view: View?, message: String?) {
        if (view == null) return
        if (!message.isNullOrEmpty()) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }
    }

    private object CancelDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object OkDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Keeps the dialog's context so the settings screen can be started from it.
     */
    private class OpenLocationSettingsListener(private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Starts the settings screen first, then dismisses. The dialog is not reopened when
            // the user returns.
            context.startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            dialog.dismiss()
        }
    }
}
