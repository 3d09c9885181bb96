package jobs.shell

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.auth.AuthFragment
import app.cargo.AssociatedCargosFragment
import app.holiday.HolidayFragment
import app.ids.ViewIds
import app.incident.IncidentFragment
import app.menu.MenuFragment
import app.notifications.NotificationsFragment
import app.repairhistory.RepairHistoryFragment
import app.repairs.RepairsFragment
import app.state.AppState
import app.storage.PrefsHelper
import bid.BidFragment
import learning.LearningFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.presentation.root.MainActivity
import ru.ixdavia.lidertrans.services.LocationService
import statistics.StatisticsFragment
import support.AppHost

/** The menu (toolbar button, items, theme, version line) and the exit from it. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @After
    fun close() = Shell.close()

    private fun icon(activity: MainActivity) = shadowOf(activity.findViewById<ImageView>(ViewIds.menuButton).drawable).createdFromResId

    @Test
    fun toolbarButtonOpensTheMenuWhenNothingIsOpenAndGoesBackOtherwise() {
        val activity = Shell.signedIn("ivanov")
        assertEquals(R.drawable.ic_main_menu, icon(activity))
        val menu = Shell.openMenu(activity)
        assertTrue(AppHost.texts(menu).containsAll(listOf("Заявки", "Навигация", "Уведомления", "Обучение", "Ремонт")))

        Shell.tap(menu, ViewIds.menu_repair)
        assertTrue(AppHost.waitUntil { Shell.screen<MenuFragment>(activity) == null && Shell.screen<RepairsFragment>(activity) != null })
        assertEquals(R.drawable.ic_main_menu, icon(activity))
        Shell.tap(Shell.screen<RepairsFragment>(activity)!!.requireView(), ViewIds.repairHistoryButton)
        assertTrue(AppHost.waitUntil { Shell.screen<RepairHistoryFragment>(activity) != null })
        assertEquals(R.drawable.ic_back, icon(activity))

        Shell.tap(activity.window.decorView, ViewIds.menuButton)
        assertTrue(AppHost.waitUntil { Shell.screen<RepairHistoryFragment>(activity) == null })
        assertTrue(Shell.screen<RepairsFragment>(activity)!!.isVisible)
        assertNull(Shell.screen<MenuFragment>(activity))
        assertEquals(R.drawable.ic_main_menu, icon(activity))
    }

    @Test
    fun eachItemOpensItsScreen() {
        val activity = Shell.signedIn("ivanov")
        val items = listOf<Pair<Int, Class<out Fragment>>>(
            ViewIds.menu_notifications to NotificationsFragment::class.java,
            ViewIds.menu_learning to LearningFragment::class.java,
            ViewIds.menu_incident to IncidentFragment::class.java,
            ViewIds.menu_statistics to StatisticsFragment::class.java,
            ViewIds.menu_rest to HolidayFragment::class.java,
            ViewIds.menu_repair to RepairsFragment::class.java,
            ViewIds.menu_bids to BidFragment::class.java,
            ViewIds.menu_navigation to app.bidmap.MapFragment::class.java,
        )
        for ((item, screen) in items) {
            Shell.tap(Shell.openMenu(activity), item)
            assertTrue(screen.simpleName, AppHost.waitUntil {
                Shell.screen<MenuFragment>(activity) == null && activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)?.javaClass == screen
            })
        }
        assertEquals("Обучение", run {
            Shell.tap(Shell.openMenu(activity), ViewIds.menu_learning)
            activity.findViewById<TextView>(ViewIds.toolbarTitle).text.toString()
        })
        // Delivery is not switched on for this driver's app: its item is hidden.
        assertFalse(Shell.openMenu(activity).findViewById<android.view.View>(ViewIds.menu_delivery).isShown)
        assertTrue(Shell.screen<AssociatedCargosFragment>(activity) == null)
    }

    @Test
    fun themeSwitchStoresTheThemeAndReopensTheTrips() {
        val activity = Shell.signedIn("ivanov")
        val trips = Shell.screen<BidFragment>(activity)!!
        val menu = Shell.openMenu(activity)
        assertTrue(menu.findViewById<TextView>(ViewIds.menu_version).text.endsWith(", App:2.5.8-119"))

        Shell.tap(menu, ViewIds.theme_switch)
        assertTrue(AppHost.waitUntil { Shell.screen<MenuFragment>(activity) == null })
        assertTrue(PrefsHelper.getBoolean2(activity, "lidertrans_settings", "app_theme"))
        assertTrue(AppState.isDarkTheme)
        assertNotSame(trips, Shell.screen<BidFragment>(activity))
    }

    @Test
    fun exitAsksAndThenSignsOutLocally() {
        val activity = Shell.signedIn("ivanov")
        assertTrue(AppHost.waitUntil { Shell.db { currentBidDao().getCurrentBid() } != null })
        // The first status check tells of the refuelling plan; the driver closes that first.
        Shell.awaitDialog("По вашему маршруту определены оптимальные заправки, пожалуйста перейдите в раздел Навигация!")
        Shell.tapInDialog("Ок")
        Shell.tap(Shell.openMenu(activity), ViewIds.menu_exit)
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().containsAll(listOf("Выход", "Вы уверенны что хотите выйти из приложения?", "Да", "Нет")))
        Shell.tapInDialog("Нет")
        assertTrue(AppHost.waitUntil { Shell.screen<MenuFragment>(activity) == null })
        assertTrue(Shell.screen<BidFragment>(activity) != null)

        Shell.tap(Shell.openMenu(activity), ViewIds.menu_exit)
        Shell.tapInDialog("Да")
        assertTrue(AppHost.waitUntil { Shell.screen<AuthFragment>(activity)?.view != null })
        assertEquals(LocationService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component!!.className)
        assertNull(PrefsHelper.getString2(activity, "lidertrans_settings", "set-cookie"))
        assertEquals(0, PrefsHelper.getInt2(activity, "lidertrans_settings", "user_id"))
        assertNull(Shell.db { currentBidDao().getCurrentBid() })
        assertFalse(activity.supportActionBar!!.isShowing)
    }
}
