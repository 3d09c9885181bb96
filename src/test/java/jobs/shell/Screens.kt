package jobs.shell

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.state.AppState
import backend.BackendStandIn
import backend.State
import bid.BidFragment
import org.robolectric.android.controller.ActivityController
import ru.ixdavia.lidertrans.data.database.DriverDatabase
import ru.ixdavia.lidertrans.presentation.root.MainActivity
import support.AppHost

/** Steps the user takes on the main screens of this package (sign-in, menu, dialogs). */
object Screens {

    private var started: ActivityController<*>? = null

    /** Starts the app from the launcher ([created] runs once the activity is created); the activity is the app's MainActivity. */
    fun start(created: () -> Unit = {}): MainActivity = AppHost.launch(created).also { started = it }.get() as MainActivity

    /**
     * The stand-in reset, an empty database, [login] signed in, then [before] (what happened before the app
     * was opened), and the app started on the trips.
     */
    fun signedIn(login: String, created: () -> Unit = {}, before: (State) -> Unit = {}): MainActivity {
        AppHost.backend()
        db { clearAllTables() }
        AppState.count = 0
        AppHost.signIn(login)
        before(state())
        return start(created).also { a -> check(AppHost.waitUntil { screen<BidFragment>(a)?.view != null }) { "no trips: ${texts(a)}" } }
    }

    /** Taps the toolbar button and returns the menu's view. */
    fun openMenu(activity: MainActivity): View = AppHost.openMenu(activity)

    /** Hands a data push to the app's messaging service, as Play services would. */
    fun push(vararg data: Pair<String, String>) {
        AppHost.push(*data)
        AppHost.waitUntil { true }
    }

    /** Work on the app's database, off the main thread as the app does it. */
    fun <T> db(work: DriverDatabase.() -> T): T = AppHost.db(work)

    /** What the stand-in holds now. */
    fun state(): State = BackendStandIn.running().state()

    /** Waits until a dialog shows [text]; fails with what it shows instead. */
    fun awaitDialog(text: String, seconds: Int = 15) =
        check(AppHost.waitUntil(seconds) { dialogWith(text) != null }) { "no dialog with \"$text\"; on top: ${AppHost.dialogTexts()}" }

    /** Every request the stand-in received so far ("METHOD /path?query"). */
    fun requests(): List<String> = state().requests.toList()

    /**
     * Closes the started app (its presenter's status-check timer stops), so no tick reaches the next test. The
     * app's process ends with the test: its crash handler (set by MainActivity, it ends the process) goes too, or
     * a request still under way when Robolectric tears the test down would end the test JVM.
     */
    fun close() {
        started?.pause()?.stop()?.destroy()
        started = null
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /** Something (a system dialog, another window) comes over the app for a moment: paused and resumed, not stopped. */
    fun pauseAndResume() {
        started!!.pause().resume()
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

    /** The newest showing dialog that shows [text]. */
    fun dialogWith(text: String): Dialog? = AppHost.dialogWith { it == text }

    /** Taps the view that shows [text] in the newest dialog that shows it. */
    fun tapInDialog(text: String) {
        val dialog = checkNotNull(dialogWith(text)) { "no dialog with \"$text\"; on top: ${AppHost.dialogTexts()}" }
        AppHost.find(dialog.window!!.decorView) { it is TextView && it.text.toString() == text }!!.performClick()
        AppHost.waitUntil { true }
    }

    /** Types [text] into the input of the newest dialog that shows [shown]. */
    fun typeInDialog(shown: String, text: String) =
        (AppHost.find(dialogWith(shown)!!.window!!.decorView) { it is EditText } as EditText).setText(text)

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
}
