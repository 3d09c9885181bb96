package jobs.push

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppHelper
import app.home.MainPresenter
import app.storage.PrefsHelper
import app.menu.MenuFragment
import app.state.AppState
import com.google.android.gms.location.LocationCallback
import com.google.gson.JsonArray
import com.google.android.gms.location.LocationResult
import jobs.push.PushHost.db
import jobs.push.PushHost.screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.RepairRepository
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.services.LocationService
import support.AppHost

/**
 * Location tracking: the foreground service, fixes as broadcasts, visits as driver events, stop on exit.
 * The tests run in name order: the repair-service check runs once in 2 minutes, and its time outlives a test.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class LocationTrackingTest {

    @After
    fun end() = PushHost.end()

    @Test
    fun fixesBecomeBroadcastsAndVisitsThatTheStatusCheckSendsUntilExit() {
        val backend = PushHost.fresh()
        AppHost.signIn("ivanov")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = PushHost.launch()
        PushHost.expect { db { currentBidDao().currentBid } != null }
        runBlocking { RepairRepository().onGetCurrentRepairServicesForActiveRequests() }

        MainPresenter.instance.validateAppStatus()
        val start = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, start.component!!.className)
        val controller = Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        val service = controller.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(AppState.isTracking())

        val fixes = mutableListOf<Location>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { fixes += intent.getParcelableExtra<Location>("location")!! }
        }, IntentFilter(LocationService::class.java.name))
        fun events() = db { driverEventDao().all }
        // A fix that comes while the previous one is being checked is only broadcast, so each waits for the check
        fun checked() = !(field(service, "checking") as Boolean)
        fix(service, 56.87, 35.88) // at the repair service "ТехЦентр Тверь"
        PushHost.expect { events().any { it.event == 120 && it.boundEntityId == 1201L } && checked() }
        fix(service, 56.86, 35.9) // at the unload point in Tver
        PushHost.expect { events().any { it.event == 110 && it.boundEntityId == 60012L } && checked() }
        assertEquals(listOf(56.87, 56.86), fixes.map { it.latitude })

        MainPresenter.instance.validateAppStatus()
        PushHost.expect { events().isEmpty() }
        val sent = backend.state().list("ivanov", "DriverEvents").map { it.asJsonObject }
        assertTrue(sent.map { it.get("EventType").asInt to it.get("BoundEntityId")?.toString() }.containsAll(listOf(120 to "1201", 110 to "60012")))
        val point = backend.state().currentBid("ivanov").getAsJsonArray("Points").map { it.asJsonObject }.first { it.get("Id").asLong == 60012L }
        assertTrue(point.has("AutoEnterDate"))

        activity.findViewById<View>(R.id.menuButton).performClick()
        PushHost.expect { screen<MenuFragment>(activity) != null }
        screen<MenuFragment>(activity)!!.requireView().findViewById<View>(R.id.menu_exit).performClick()
        PushHost.tapInDialog("Да")
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        controller.destroy() // as Android ends the stopped service
        assertFalse(AppState.isTracking())
    }

    @Test
    fun onAWindingRouteEveryFixOnItIsOnTheRoute() {
        val backend = PushHost.fresh()
        // East along a road, a turn north, then back west 550 m north of it: the box of the first 100 points
        // holds the way back and the turn (between the 100th and the 101st point) too.
        val road = JsonArray()
        fun add(latitude: Double, longitude: Double) = road.add(JsonArray().apply { add(latitude); add(longitude) })
        for (i in 0 until 99) add(56.0, 36.0 + i * 0.01)
        add(56.01, 36.99)
        for (i in 0 until 100) add(56.005, 36.99 - i * 0.01)
        backend.state().currentBid("ivanov").add("Route", JsonArray().apply { add(road) })
        AppHost.signIn("ivanov")
        PushHost.launch()
        val app = RuntimeEnvironment.getApplication()
        PushHost.expect { db { currentBidDao().currentBid } != null && AppHelper.getBidRouteContent()?.contains("56.005") == true }

        val service = Robolectric.buildService(LocationService::class.java).create().get()
        fun checked() = !(field(service, "checking") as Boolean)
        fix(service, 56.0, 36.305) // on the way east
        PushHost.expect { checked() && PrefsHelper.getBoolean(app, "lidertrans_settings", "driver_on_route") }
        fix(service, 56.005, 36.505) // on the way back
        PushHost.expect { checked() }
        fix(service, 56.0075, 36.99) // on the turn
        PushHost.expect { checked() }
        // No "left the route" event (60).
        assertEquals(emptyList<Int>(), db { driverEventDao().all }.map { it.event }.filter { it == 60 })
    }

    /** Hands a fix to the tracker's location callback, as the fused location provider would. */
    private fun fix(service: LocationService, latitude: Double, longitude: Double) {
        val tracker = field(service, "locationHelper")
        val callback = field(tracker, "resultHandler") as LocationCallback
        val location = Location("fused").apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis(); accuracy = 5f }
        callback.onLocationResult(LocationResult.create(listOf(location)))
    }

    private fun field(owner: Any, name: String): Any = owner.javaClass.getDeclaredField(name).also { it.isAccessible = true }.get(owner)!!
}
