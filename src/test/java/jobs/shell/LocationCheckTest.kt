/*
 * Checks how the main activity reacts when Android broadcasts that the location providers changed,
 * for three device states. Each test sets the permission and the provider flags through
 * Robolectric shadows inside the created callback of Screens.signedIn. It then sends the broadcast
 * and asserts either a permission request or a dialog whose button opens the system location
 * settings. Screens.close after each test stops the started activity.
 */
package jobs.shell

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ixdavia.lidertrans.presentation.root.MainActivity
import support.AppHost

/** The location checks the app runs when the location providers change. */
@RunWith(RobolectricTestRunner::class)
class LocationCheckTest {

    @After
    fun close() = Screens.close()

    /** The device's location state ([gps], [network]; location permission granted or not), then the app started. */
    private fun start(granted: Boolean, gps: Boolean = true, network: Boolean = true): MainActivity = Screens.signedIn("sidorov") {
        // This runs as the created callback, before signedIn waits for the trips. Location is
        // switched on as a whole, so only the two provider flags decide which check fails.
        val app = RuntimeEnvironment.getApplication()
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setLocationEnabled(true)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network)
    }

    /** Android tells the app that the location providers changed. */
    private fun providersChanged(activity: MainActivity) {
        activity.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        // A condition that is true at once is used, as in Screens.tap, to let the app handle the
        // broadcast before the assertions run.
        AppHost.waitUntil { true }
    }

    @Test
    fun withoutThePermissionItAsksForIt() {
        val activity = start(granted = false)
        providersChanged(activity)
        // Only fine location is expected in the last request, although start grants both
        // permissions when granted is true.
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun withGpsOffItOffersTheLocationSettings() {
        val activity = start(granted = true, gps = false)
        providersChanged(activity)
        Screens.awaitDialog("Пожалуйста, включите GPS и мобильные сети, чтобы определить Ваше местоположение.")
        Screens.tapInDialog("Включить")
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun withHighAccuracyOffItAsksToSwitchItOn() {
        // With GPS on but the network provider off, the app shows a different prompt, yet the same
        // button opens the same settings screen.
        val activity = start(granted = true, network = false)
        providersChanged(activity)
        Screens.awaitDialog("Включите высокую точность GPS")
        Screens.tapInDialog("Включить")
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
