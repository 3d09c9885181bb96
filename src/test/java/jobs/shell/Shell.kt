package jobs.shell

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ru.ixdavia.lidertrans.presentation.root.MainActivity
import support.AppHost

/** Steps the user takes on the shell's screens (sign-in, menu, dialogs). */
object Shell {

    private var started: ActivityController<*>? = null

    /** Starts the app from the launcher; the activity is the app's MainActivity. */
    fun start(): MainActivity = AppHost.launch().also { started = it }.get() as MainActivity

    /** Closes the started app (its presenter's status-check timer stops), so no tick reaches the next test. */
    fun close() {
        started?.pause()?.stop()?.destroy()
        started = null
    }

    /** Lets [seconds] pass on the screen (real time: the status check's timer runs on its own thread). */
    fun pause(seconds: Int) {
        AppHost.waitUntil(seconds) { false }
    }

    /** The visible texts of the activity. */
    fun texts(activity: Activity): List<String> = AppHost.texts(activity.window.decorView)

    /** Waits until the activity shows [text] (a snackbar's too); fails with what it shows instead. */
    fun awaitText(activity: Activity, text: String) =
        check(AppHost.waitUntil { text in texts(activity) }) { "\"$text\" not shown; shown: ${texts(activity)}" }

    /** The dialog on top, while it shows. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The visible texts of the dialog on top (empty when none shows). */
    fun dialogTexts(): List<String> = dialog()?.let { AppHost.texts(it.window!!.decorView) } ?: emptyList()

    /** Taps the view that shows [text] in the dialog on top. */
    fun tapInDialog(text: String) {
        val view = find(dialog()!!.window!!.decorView) { it is TextView && it.text.toString() == text }
        checkNotNull(view) { "no \"$text\" in the dialog: ${dialogTexts()}" }.performClick()
        AppHost.waitUntil { true }
    }

    /** Types [text] into the first input of the dialog on top. */
    fun typeInDialog(text: String) = (find(dialog()!!.window!!.decorView) { it is EditText } as EditText).setText(text)

    /** The screen of type [T] while it is on the activity. */
    inline fun <reified T : Fragment> screen(activity: Activity): T? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded }

    /** Types into the input [id] of [root]. */
    fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    /** Taps [id] under [root] and lets the app answer. */
    fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        AppHost.waitUntil { true }
    }

    fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
