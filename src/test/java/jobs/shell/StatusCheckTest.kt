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
    fun close() = Shell.close()

    @Test
    fun withASessionItLoadsSendsAndCounts() {
        val activity = Shell.signedIn("ivanov") {
            Shell.push("pushType" to "-13")
            Shell.db { driverEventDao().insert(DriverEvent(5001, "2026-08-01T10:00:00+0300", 60, "Robolectric")) }
        }
        assertTrue(AppHost.waitUntil(30) { AppState.count == 3 && Shell.requests().any { "GetBlockingEvents" in it } })
        val requests = Shell.requests()
        for (call in listOf("GetMapObjectsByType", "GetPlanRefueling", "GetDeliveryAuthorizeKey", "v1/login", "SaveDriverEvents",
                "GetMessages", "GetMobileSettings", "GetBlockingEvents")) {
            assertTrue(call, requests.any { call in it })
        }
        assertEquals(60, Shell.state().list("ivanov", "DriverEvents")[0].asJsonObject["EventType"].asInt)
        assertTrue(Shell.db { driverEventDao().getAll() }.isEmpty())
        Shell.awaitDialog("По вашему маршруту определены оптимальные заправки, пожалуйста перейдите в раздел Навигация!")
        Shell.tapInDialog("Ок")

        val menu = Shell.openMenu(activity)
        val badge = menu.findViewById<View>(ViewIds.menu_notifications).findViewById<TextView>(ViewIds.item_counter)
        assertEquals("3", badge.text.toString())
        assertTrue(badge.isShown)
        Shell.tap(menu, ViewIds.menu_delivery)
        assertTrue(AppHost.waitUntil { Shell.screen<AssociatedCargosFragment>(activity) != null })
    }

    @Test
    fun aBlockEventOpensItsForm() {
        val activity = Shell.signedIn("kuznetsov")
        assertTrue(AppHost.waitUntil(30) { Shell.screen<MotohoursFragment>(activity) != null })

        // A push for another form while the driver has the menu open over this one: the menu and the form stay.
        Shell.openMenu(activity)
        Shell.push("pushType" to "10")
        Shell.pause(1)
        assertTrue(Shell.screen<MenuFragment>(activity)?.view?.isShown == true)
        assertTrue(Shell.screen<MotohoursFragment>(activity) != null && Shell.screen<CarUpdateFragment>(activity) == null)
    }

    @Test
    fun aServerVersionAboveTheAppsOpensTheUpdateScreen() {
        val activity = Shell.signedIn("sidorov") { it.mobileSettings().addProperty("ApplicationVersion", "120") }
        assertTrue(AppHost.waitUntil(30) { Shell.screen<UpdateAppFragment>(activity)?.view != null })
        assertFalse(activity.supportActionBar!!.isShowing)
        val screen = Shell.screen<UpdateAppFragment>(activity)!!.requireView()

        Shell.tap(screen, ViewIds.update_app_cancel_button)
        assertTrue(AppHost.dialogTexts().contains("Связаться с поддержкой"))
        Shell.tapInDialog("Да")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+70000000000", dial.action to dial.data.toString())

        // No store app on the device: the app says so.
        Shell.tap(screen, ViewIds.update_app_update_button)
        assertTrue(AppHost.dialogTexts().contains(activity.getString(R.string.no_update_apps)))
        Shell.tapInDialog("Ок")

        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.ixdavia.lidertrans"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store.app"; name = "store.app.Details" }
        })
        Shell.tap(screen, ViewIds.update_app_update_button)
        assertEquals(store.data, shadowOf(activity).nextStartedActivity.data)
        assertTrue(activity.isFinishing)
    }
}
