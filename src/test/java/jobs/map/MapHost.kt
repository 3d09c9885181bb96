package jobs.map

import android.Manifest
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.database.DriverDatabaseHolder
import app.state.BidCounter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.services.LocationService
import support.AppHost

/** Steps the map tests share: the signed-in app, a menu item, the screen's fragment, a location fix. */
object MapHost {

    /** Signs [login] in and starts the app; its status check fills the map objects (sorted by the trip's route when [inRoute]). */
    fun start(login: String, inRoute: Boolean): AppCompatActivity {
        backend()
        // Android grants the install-time permissions and hands App's connectivity receiver the sticky broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        AppHost.signIn(login)
        val activity = AppHost.launch().get() as AppCompatActivity
        Thread.setDefaultUncaughtExceptionHandler { t, e -> java.io.File("/tmp/j10-crash.txt").appendText(t.name + ": " + e.stackTraceToString() + "\n") } // DEBUG
        val dao = DriverDatabaseHolder.instance.mapObjectDao()
        check(AppHost.waitUntil(30) {
            runBlocking(Dispatchers.IO) { dao.count() > 0 && (!inRoute || dao.inRouteObjects() > 0) } &&
                !BidCounter.isLoading() && !BidCounter.isCalculating()
        }) { "map objects not loaded" }
        return activity
    }

    /** The stand-in's fixed port is shared by every test JVM on this machine: wait while another one holds it. */
    private fun backend() {
        val end = System.currentTimeMillis() + 600_000
        while (true) {
            try { AppHost.backend(); return } catch (e: IllegalStateException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(3000)
            }
        }
    }

    /** Opens the menu with the toolbar button and taps [item]. */
    fun menu(activity: AppCompatActivity, item: Int) {
        activity.findViewById<View>(R.id.menuButton).performClick()
        check(AppHost.waitUntil { activity.findViewById<View>(item)?.isShown == true }) { "menu item not shown" }
        activity.findViewById<View>(item).performClick()
    }

    /** The open fragment of [type], once it has its view. */
    fun <T : Fragment> fragment(activity: AppCompatActivity, type: Class<T>): T {
        var found: T? = null
        check(AppHost.waitUntil {
            found = activity.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.view != null }
            found != null
        }) { "${type.name} not opened" }
        return found!!
    }

    /** A location fix, handed to the location service's tracker callback as Play services would. */
    fun fix(latitude: Double, longitude: Double) {
        val location = Location("fused").apply { this.latitude = latitude; this.longitude = longitude }
        val service = Robolectric.buildService(LocationService::class.java).create().get()
        val tracker = field(service, "locationHelper")
        (field(tracker, "resultHandler") as LocationCallback).onLocationResult(LocationResult.create(listOf(location)))
    }

    private fun field(owner: Any, name: String): Any =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)!!
}
