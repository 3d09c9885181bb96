/*
 * Drives the menu of the signed-in main activity: the toolbar button's icon and its open or back
 * behaviour, the screen each item opens, the theme switch with the version line, and the exit
 * flow. Every test starts through Screens.signedIn, which leaves the trips screen shown. It then
 * taps views by ViewIds and waits through AppHost.waitUntil for fragments to appear or go away.
 * The icon helper tells the menu state from the back state by the drawable resource the button was
 * set from.
 */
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
    fun close() = Screens.close()

    /**
     * createdFromResId is the resource id the shadow recorded for the drawable, so it compares
     * directly with R.drawable ids.
     */
    private fun icon(activity: MainActivity) = shadowOf(activity.findViewById<ImageView>(ViewIds.menuButton).drawable).createdFromResId

    @Test
    fun toolbarButtonOpensTheMenuWhenNothingIsOpenAndGoesBackOtherwise() {
        val activity = Screens.signedIn("ivanov")
        assertEquals(R.drawable.ic_main_menu, icon(activity))
        val menu = Screens.openMenu(activity)
        // Only these five labels are required, and the menu may show more.
        assertTrue(AppHost.texts(menu).containsAll(listOf("Заявки", "Навигация", "Уведомления", "Обучение", "Ремонт")))

        Screens.tap(menu, ViewIds.menu_repair)
        // Both conditions are waited for together, because one item tap both closes the menu and
        // opens repairs.
        assertTrue(AppHost.waitUntil { Screens.screen<MenuFragment>(activity) == null && Screens.screen<RepairsFragment>(activity) != null })
        assertEquals(R.drawable.ic_main_menu, icon(activity))
        Screens.tap(Screens.screen<RepairsFragment>(activity)!!.requireView(), ViewIds.repairHistoryButton)
        assertTrue(AppHost.waitUntil { Screens.screen<RepairHistoryFragment>(activity) != null })
        // Once a screen is opened from inside repairs, the toolbar button turns into a back arrow.
        assertEquals(R.drawable.ic_back, icon(activity))

        // The same button now goes back one step instead of opening the menu: history closes,
        // repairs is visible again and no menu appears.
        Screens.tap(activity.window.decorView, ViewIds.menuButton)
        assertTrue(AppHost.waitUntil { Screens.screen<RepairHistoryFragment>(activity) == null })
        assertTrue(Screens.screen<RepairsFragment>(activity)!!.isVisible)
        assertNull(Screens.screen<MenuFragment>(activity))
        assertEquals(R.drawable.ic_main_menu, icon(activity))
    }

    @Test
    fun eachItemOpensItsScreen() {
        val activity = Screens.signedIn("ivanov")
        // Each pair is a menu item id and the exact fragment class expected in the container.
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
        // The menu is reopened for each item because a tap closes it. The container's class is
        // compared exactly, so a subclass would fail.
        for ((item, screen) in items) {
            Screens.tap(Screens.openMenu(activity), item)
            assertTrue(screen.simpleName, AppHost.waitUntil {
                Screens.screen<MenuFragment>(activity) == null && activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)?.javaClass == screen
            })
        }
        // Learning is reopened after the loop to check that the toolbar title follows the opened
        // item.
        assertEquals("Обучение", run {
            Screens.tap(Screens.openMenu(activity), ViewIds.menu_learning)
            activity.findViewById<TextView>(ViewIds.toolbarTitle).text.toString()
        })
        // Delivery is not switched on for this driver's app: its item is hidden.
        assertFalse(Screens.openMenu(activity).findViewById<android.view.View>(ViewIds.menu_delivery).isShown)
        // The delivery item was never tapped, so its screen must not exist.
        assertTrue(Screens.screen<AssociatedCargosFragment>(activity) == null)
    }

    @Test
    fun themeSwitchStoresTheThemeAndReopensTheTrips() {
        val activity = Screens.signedIn("ivanov")
        // This instance is kept so it can be compared with the one present after the switch.
        val trips = Screens.screen<BidFragment>(activity)!!
        val menu = Screens.openMenu(activity)
        // Only the end of the version line, the app version, is checked.
        assertTrue(menu.findViewById<TextView>(ViewIds.menu_version).text.endsWith(", App:2.5.8-119"))

        Screens.tap(menu, ViewIds.theme_switch)
        assertTrue(AppHost.waitUntil { Screens.screen<MenuFragment>(activity) == null })
        // The switch stores the dark-theme flag in the preferences and in AppState. A different
        // trips fragment afterwards shows the screen was rebuilt.
        assertTrue(PrefsHelper.getBoolean(activity, "lidertrans_settings", "app_theme"))
        assertTrue(AppState.isDarkTheme)
        assertNotSame(trips, Screens.screen<BidFragment>(activity))
    }

    @Test
    fun exitAsksAndThenSignsOutLocally() {
        val activity = Screens.signedIn("ivanov")
        // Waits until a current trip is stored, so the later check that exit clears it has
        // something to clear.
        assertTrue(AppHost.waitUntil { Screens.db { currentBidDao().getCurrentBid() } != null })
        // The first status check tells of the refuelling plan; the driver closes that first.
        Screens.awaitDialog("По вашему маршруту определены оптимальные заправки, пожалуйста перейдите в раздел Навигация!")
        Screens.tapInDialog("Ок")
        Screens.tap(Screens.openMenu(activity), ViewIds.menu_exit)
        // The dialog texts serve as the failure message, so a failure shows what was on screen.
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().containsAll(listOf("Выход", "Вы уверенны что хотите выйти из приложения?", "Да", "Нет")))
        // Declining leaves the menu closed and the trips in place.
        Screens.tapInDialog("Нет")
        assertTrue(AppHost.waitUntil { Screens.screen<MenuFragment>(activity) == null })
        assertTrue(Screens.screen<BidFragment>(activity) != null)

        Screens.tap(Screens.openMenu(activity), ViewIds.menu_exit)
        Screens.tapInDialog("Да")
        assertTrue(AppHost.waitUntil { Screens.screen<AuthFragment>(activity)?.view != null })
        // Exit stops the location service. nextStoppedService returns the oldest recorded stop not
        // yet read.
        assertEquals(LocationService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component!!.className)
        // Sign-out is local: the stored cookie is gone, the user id reads 0 and the current trip
        // is removed.
        assertNull(PrefsHelper.getString(activity, "lidertrans_settings", "set-cookie"))
        assertEquals(0, PrefsHelper.getInt(activity, "lidertrans_settings", "user_id"))
        assertNull(Screens.db { currentBidDao().getCurrentBid() })
        // The sign-in screen is shown without the action bar.
        assertFalse(activity.supportActionBar!!.isShowing)
    }
}
