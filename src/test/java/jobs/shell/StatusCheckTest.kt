/*
 * Tests what the periodic status check of MainPresenter loads and opens after a signed-in start.
 * It covers the requests it sends, the pending driver events it uploads, the notifications badge,
 * a form opened by a blocking event, and the update screen when the server reports a newer
 * version. Setup goes through the before callback of Screens.signedIn, which can push, write the
 * database or change the backend's mobile settings before the app starts. The waits allow 30 s
 * because the check runs on its own real-time timer.
 */
package jobs.shell

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.cargo.AssociatedCargosFragment
import app.carupdate.CarUpdateFragment
import app.fuel.motohours.MotohoursFragment
import app.ids.ViewIds
import app.menu.MenuFragment
import app.state.AppState
import app.update.UpdateAppFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.database.entity.DriverEvent
import support.AppHost

/** The periodic status check (MainPresenter, 5 s after the start) and the update-required screen. */
@RunWith(RobolectricTestRunner::class)
class StatusCheckTest {

    @After
    fun close() = Screens.close()

    @Test
    fun withASessionItLoadsSendsAndCounts() {
        val activity = Screens.signedIn("ivanov") {
            // Before the start come a push and one stored driver event with type 60. The check
            // must upload that event and empty the local table.
            Screens.push("pushType" to "-13")
            Screens.db { driverEventDao().insert(DriverEvent(5001, "2026-08-01T10:00:00+0300", 60, "Robolectric")) }
        }
        // signedIn reset AppState.count to 0. The wait needs it at 3 and a GetBlockingEvents
        // request seen, and the assertions below rely on both.
        assertTrue(AppHost.waitUntil(30) { AppState.count == 3 && Screens.requests().any { "GetBlockingEvents" in it } })
        val requests = Screens.requests()
        // Each name only has to appear somewhere in some request string. Order and count are not
        // checked.
        for (call in listOf("GetMapObjectsByType", "GetPlanRefueling", "GetDeliveryAuthorizeKey", "v1/login", "SaveDriverEvents",
                "GetMessages", "GetMobileSettings", "GetBlockingEvents")) {
            assertTrue(call, requests.any { call in it })
        }
        // The uploaded event keeps the type 60 it was inserted with.
        assertEquals(60, Screens.state().list("ivanov", "DriverEvents")[0].asJsonObject["EventType"].asInt)
        assertTrue(Screens.db { driverEventDao().getAll() }.isEmpty())
        Screens.awaitDialog("По вашему маршруту определены оптимальные заправки, пожалуйста перейдите в раздел Навигация!")
        Screens.tapInDialog("Ок")

        val menu = Screens.openMenu(activity)
        val badge = menu.findViewById<View>(ViewIds.menu_notifications).findViewById<TextView>(ViewIds.item_counter)
        // The badge reads 3, matching the count waited for above.
        assertEquals("3", badge.text.toString())
        assertTrue(badge.isShown)
        // For this login, the delivery item opens its screen.
        Screens.tap(menu, ViewIds.menu_delivery)
        assertTrue(AppHost.waitUntil { Screens.screen<AssociatedCargosFragment>(activity) != null })
    }

    @Test
    fun aBlockEventOpensItsForm() {
        val activity = Screens.signedIn("kuznetsov")
        // For this login, the check opens the motohours form without any tap.
        assertTrue(AppHost.waitUntil(30) { Screens.screen<MotohoursFragment>(activity) != null })

        // A push for another form while the driver has the menu open over this one: the menu and the form stay.
        Screens.openMenu(activity)
        Screens.push("pushType" to "10")
        Screens.pause(1)
        assertTrue(Screens.screen<MenuFragment>(activity)?.view?.isShown == true)
        assertTrue(Screens.screen<MotohoursFragment>(activity) != null && Screens.screen<CarUpdateFragment>(activity) == null)
    }

    @Test
    fun aServerVersionAboveTheAppsOpensTheUpdateScreen() {
        // A server version set above the app's makes the check open the update screen, which hides
        // the action bar.
        val activity = Screens.signedIn("sidorov") { it.mobileSettings().addProperty("ApplicationVersion", "120") }
        assertTrue(AppHost.waitUntil(30) { Screens.screen<UpdateAppFragment>(activity)?.view != null })
        assertFalse(activity.supportActionBar!!.isShowing)
        val screen = Screens.screen<UpdateAppFragment>(activity)!!.requireView()

        // Cancel offers a support call, and Yes then starts a dial intent.
        Screens.tap(screen, ViewIds.update_app_cancel_button)
        assertTrue(AppHost.dialogTexts().contains("Связаться с поддержкой"))
        Screens.tapInDialog("Да")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+70000000000", dial.action to dial.data.toString())

        // No store app on the device: the app says so.
        Screens.tap(screen, ViewIds.update_app_update_button)
        assertTrue(AppHost.dialogTexts().contains(activity.getString(R.string.no_update_apps)))
        Screens.tapInDialog("Ок")

        // Registering an activity for the store link makes it resolvable. After that, the update
        // button starts it and the activity finishes.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.ixdavia.lidertrans"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store.app"; name = "store.app.Details" }
        })
        Screens.tap(screen, ViewIds.update_app_update_button)
        assertEquals(store.data, shadowOf(activity).nextStartedActivity.data)
        assertTrue(activity.isFinishing)
    }
}
