package jobs.map

import android.location.Location
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.robolectric.Robolectric
import app.storage.PrefsHelper
import app.database.DriverDatabaseHolder
import app.state.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ru.ixdavia.lidertrans.services.LocationService
import support.AppHost

/** Steps the map tests share: the signed-in app, a menu item, the screen's fragment, a location fix. */
object MapHost {

    /** Signs [login] in and starts the app; its status check fills the map objects (and signs in to delivery when on). */
    fun start(login: String, deliveryOn: Boolean = false): AppCompatActivity {
        val backend = AppHost.backend()
        AppHost.signIn(login)
        // The "delivery on" push, as Play services hands it to the messaging service.
        if (deliveryOn) AppHost.push("pushType" to "-13")
        val activity = AppHost.launch().get() as AppCompatActivity
        val dao = DriverDatabaseHolder.database.mapObjectDao()
        check(AppHost.waitUntil(30) {
            backend.state().requests.count { "GetMapObjectsByType" in it } == 6 && !AppState.isMapObjectsLoading() &&
                runBlocking(Dispatchers.IO) { dao.count() } > 0 && !AppState.isSortingRoute() &&
                (!deliveryOn || !PrefsHelper.getString(activity, "lidertrans_settings", "delivery_token").isNullOrEmpty())
        }) { "status check not done: " + backend.state().requests }
        return activity
    }

    /** Waits until [done] holds, else fails with what [seen] then tells. */
    fun await(seen: () -> Any?, done: () -> Boolean) {
        if (!AppHost.waitUntil(done = done)) throw AssertionError(seen().toString())
    }

    /** Opens the menu (a dialog) with the toolbar button and taps [item]. */
    fun menu(activity: AppCompatActivity, item: Int) {
        val view = AppHost.openMenu(activity).findViewById<View>(item)
        check(AppHost.waitUntil { view.isShown }) { "menu item not shown" }
        view.performClick()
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
