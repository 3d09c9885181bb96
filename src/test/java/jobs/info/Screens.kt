package jobs.info

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ViewIds
import org.robolectric.shadows.ShadowDialog
import support.AppHost

/** Steps the user takes on the screens of this package. */
object Screens {

    /** Signs [login] in and starts the app, the device clock showing today. */
    fun start(login: String = "ivanov"): Activity {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        AppHost.signIn(login)
        return AppHost.launch().get()
    }

    /** Opens the side menu with the toolbar button and taps the item [itemId]. */
    fun openFromMenu(activity: Activity, itemId: Int) {
        openMenu(activity)
        menuItem(activity, itemId)!!.performClick()
        AppHost.waitUntil(1) { false }
    }

    fun openMenu(activity: Activity) {
        activity.findViewById<View>(ViewIds.menuButton).performClick()
        check(AppHost.waitUntil { menuItem(activity, ViewIds.menu_bids) != null }) { "menu did not open" }
    }

    /** The menu item [itemId] while the menu shows, else null. */
    fun menuItem(activity: Activity, itemId: Int): View? =
        (activity as FragmentActivity).supportFragmentManager.fragments
            .firstNotNullOfOrNull { it.view?.findViewById<View>(itemId) }

    /** The view [id] of the screen, once the screen shows. */
    fun <T : View> view(activity: Activity, id: Int): T {
        check(AppHost.waitUntil { activity.findViewById<View>(id) != null }) {
            "screen did not open: ${texts(activity)} ${(activity as FragmentActivity).supportFragmentManager.fragments}"
        }
        return activity.findViewById(id)
    }

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in AppHost.texts(it) }

    /** Texts of all visible views of the activity. */
    fun texts(activity: Activity): List<String> = AppHost.texts(activity.window.decorView as ViewGroup)

    /** Texts of the dialog on top. */
    fun dialogTexts(): List<String> = AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Picks a date in the open date picker and confirms it. */
    fun pickDate(year: Int, month: Int, day: Int) {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Pulls [layout] down to refresh. */
    fun swipe(layout: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
