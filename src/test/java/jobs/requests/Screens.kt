package jobs.requests

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import backend.BackendStandIn
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.menu.MenuFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.ixdavia.lidertrans.R
import support.AppHost

/** The way into this package's screens: a signed-in driver on the trip screen opens a menu item. */
internal object Screens {

    fun openFromMenu(login: String, itemId: Int): AppCompatActivity {
        AppHost.backend()
        // Android grants the install-time permissions and answers the app's connectivity receiver with the sticky
        // connectivity broadcast (until support.AppHost does so).
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppHost.waitUntil { true }
        AppHost.signIn(login)
        val activity = AppHost.launch().get() as AppCompatActivity
        val menuButton = activity.findViewById<View>(R.id.menuButton)
        check(AppHost.waitUntil { menuButton.isShown }) { "no menu button" }
        menuButton.performClick()
        var item: View? = null
        AppHost.waitUntil { item = fragment<MenuFragment>(activity)?.view?.findViewById(itemId); item != null }
        item!!.performClick()
        return activity
    }

    inline fun <reified T : Fragment> fragment(activity: AppCompatActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }

    inline fun <reified T : Fragment> waitFor(activity: AppCompatActivity): T {
        var f: T? = null
        check(AppHost.waitUntil { f = fragment<T>(activity); f != null }) { "${T::class.simpleName} did not open" }
        return f!!
    }

    /** The texts of the dialog shown last (message, buttons), or none when it is closed. */
    fun dialogTexts(): List<String> {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return emptyList()
        return if (dialog.isShowing) AppHost.texts(dialog.window!!.decorView) else emptyList()
    }

    /** The stand-in as it is now (AppHost.backend() would reset it). */
    fun stand(): BackendStandIn = BackendStandIn.start()

    /** True once the stand-in has received [request] ("METHOD /path") [times] times. */
    fun received(request: String, times: Int = 1): Boolean =
        stand().state().requests.count { it.startsWith(request) } >= times
}
