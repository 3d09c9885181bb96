package jobs.info

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.bumptech.glide.Glide
import org.robolectric.android.controller.ActivityController
import support.AppHost

/** Steps the user takes on the screens of this package. */
object Screens {

    private val started = mutableListOf<ActivityController<Activity>>()

    /** Signs [login] in and starts the app as a new process would, the device clock showing today. */
    fun start(login: String = "ivanov"): Activity {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        Glide.tearDown()
        AppHost.signIn(login)
        return launch().get()
    }

    fun launch(): ActivityController<Activity> = AppHost.launch().also { started += it }

    /** The last started activity re-created by the system, as on a rotation. */
    fun recreate(): Activity = started.last().recreate().get()

    /**
     * Ends the test's app: its activities are destroyed (the status-check timer stops) and the
     * requests still under way finish, so none reaches the next test's stand-in.
     */
    fun finish() {
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        val requests = BackendStandIn.start().state().requests
        var seen = -1
        AppHost.waitUntil(10) { (requests.size == seen).also { seen = requests.size; Thread.sleep(700) } }
    }

    /** Opens the side menu with the toolbar button and taps the item [itemId]. */
    fun openFromMenu(activity: Activity, itemId: Int) {
        AppHost.openMenu(activity).findViewById<View>(itemId).performClick()
        AppHost.waitUntil(1) { false }
    }

    /** The view [id] of the screen, once the screen shows. */
    fun <T : View> view(activity: Activity, id: Int): T {
        check(AppHost.waitUntil { activity.findViewById<View>(id) != null }) {
            "screen did not open: ${texts(activity)} ${(activity as FragmentActivity).supportFragmentManager.fragments} ${BackendStandIn.start().state().requests}"
        }
        return activity.findViewById(id)
    }

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppHost.texts(it) }

    /** Texts of all visible views of the activity. */
    fun texts(activity: Activity): List<String> = AppHost.texts(activity.window.decorView as ViewGroup)

    /** The dialog on the screen that shows [text] (in full or as part of a text), or null. */
    fun dialog(text: String): Dialog? = AppHost.dialogWith { text in it }

    fun dialogShows(text: String): Boolean = dialog(text) != null

    /** Picks a date in the open date picker and confirms it. */
    fun pickDate(year: Int, month: Int, day: Int) {
        val picker = AppHost.topDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
