package jobs.requests

import android.app.Dialog
import backend.BackendStandIn
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.robolectric.shadows.ShadowDialog
import ru.ixdavia.lidertrans.R
import support.AppHost

/** The way into this package's screens: a signed-in driver on the trip screen opens a menu item. */
internal object Screens {

    fun openFromMenu(login: String, itemId: Int): AppCompatActivity {
        AppHost.backend()
        AppHost.signIn(login)
        val activity = AppHost.launch().get() as AppCompatActivity
        val menuButton = activity.findViewById<View>(R.id.menuButton)
        check(AppHost.waitUntil { menuButton.isShown }) { "no menu button: " + AppHost.texts(activity.window.decorView) }
        AppHost.openMenu(activity).findViewById<View>(itemId).performClick()
        return activity
    }

    inline fun <reified T : Fragment> fragment(activity: AppCompatActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }

    inline fun <reified T : Fragment> waitFor(activity: AppCompatActivity): T {
        var f: T? = null
        check(AppHost.waitUntil { f = fragment<T>(activity); f != null }) { "${T::class.simpleName} did not open" }
        return f!!
    }

    /** The newest showing dialog with a text that starts with [text]. */
    fun dialogWith(text: String): Dialog = AppHost.dialogWith { it.startsWith(text) }!!

    /** The newest showing dialog of type [T]. */
    inline fun <reified T : Dialog> shown(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last { it.isShowing }

    /** The stand-in as it is now (AppHost.backend() would reset it). */
    fun stand(): BackendStandIn = BackendStandIn.start()

    /** True once the stand-in has received [request] ("METHOD /path?query", or its start). */
    fun received(request: String): Boolean =
        stand().state().requests.any { it.startsWith(request) }
}
