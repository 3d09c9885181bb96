/*
 * Drives the trip screen end to end under Robolectric. Each test signs a seed driver in and
 * launches the app through AppHost, then waits for the toolbar title. It then clicks views and
 * checks what the screen shows against the requests and JSON state the backend recorded. Helpers
 * read the points list's texts, select tabs, find a row by its text, and catch the dial intent
 * that a phone tap starts. waitFor advances the main looper's clock while polling, and close tears
 * the activity down and lets pending requests finish before the next test.
 */
package jobs.bid

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.ixdavia.lidertrans.R
import support.AppHost

/** The trip ("bids") screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class BidScreenTest {
    /**
     * Taken once per test; tests edit its state directly to set up the cases the screen then
     * loads.
     */
    private val backend = AppHost.backend()
    /**
     * lateinit because the screen is launched only after sign-in, inside open; close needs open to
     * have run.
     */
    private lateinit var screen: ActivityController<Activity>
    /**
     * A getter, so it always returns the activity of the current controller.
     */
    private val activity get() = screen.get()

    @After
    fun close() {
        // The lifecycle calls go in Android's order. settle then waits until the backend's request
        // count stops growing, so this test's background calls do not land in the next one.
        screen.pause().stop().destroy()
        settle(backend)
    }

    /**
     * shown is the title prefix that marks the first load as done: a trip number by default, or
     * the plain list title for a driver with no trip.
     */
    private fun open(login: String, code: String? = null, shown: String = "Заявка №") {
        signInDriver(login, code)
        screen = AppHost.launch()
        assertTrue(activity.title(), waitFor { activity.title().startsWith(shown) })
    }

    private fun points() = AppHost.texts(activity.findViewById(R.id.rv))

    private fun tab(i: Int) = activity.findViewById<TabLayout>(R.id.tabBidLayout).getTabAt(i)!!.select()

    private fun row(text: String): View {
        return AppHost.find(activity.findViewById(R.id.rv)) { it is TextView && it.text.toString() == text }!!.parent as View
    }

    /**
     * nextStartedActivity consumes the intent, so each call looks at one started activity; any
     * other action gives null.
     */
    private fun dialed(): String? = shadowOf(activity).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_DIAL }?.data?.toString()

    /**
     * Keeps only POST requests and cuts each to its last path segment without the query; for
     * example, .../TakeBidForExecuting?id=1 becomes TakeBidForExecuting.
     */
    private fun posts() = backend.state().requests.filter { it.startsWith("POST") }.map { it.substringAfterLast('/').substringBefore('?') }

    @Test
    fun tripTabsListUnvisitedPointsByPlannedTimeAndReloadWhenOnlineAgain() {
        // The server lists the last point before the middle one: the screen sorts them by planned time.
        val points = backend.state().currentBid("ivanov").getAsJsonArray("Points")
        // Moves the second point to the end of the JSON array, so the order shown can only come
        // from the screen sorting by planned time.
        points.add(points.remove(1))
        open("ivanov")
        assertEquals("Заявка №5001", activity.title())
        val current = points()
        // This address must be missing because the list shows only unvisited points.
        assertFalse(current.contains("Химки, ул. Складская, 1"))
        assertEquals("Точка выгрузки №1", current[0])
        val details = current.joinToString("\n")
        for (text in listOf("ТЦ Тверь", "Продукты: 8.0 т", "Паллеты", "Боковая, Задняя", "Выгрузка части груза",
                "Номер заказчика: ЛТ-5001", "Приёмщик Мария", "+79051112233, +79052223344", "Охрана", "доб. 215")) {
            assertTrue(text, details.contains(text))
        }
        // The index comparison checks that the sort undid the reordering made above.
        assertTrue(current.indexOf("Санкт-Петербург, Шушары, Московское ш., 70") > current.indexOf("Тверь, Петербургское ш., 45"))
        // label is the send button's text, or "" when the button is hidden; it names the next step
        // for the current point.
        assertEquals("Прибыл на выгрузку", activity.label())

        // Tab 1 holds the next trip; the title changing to its number shows that its load
        // finished.
        tab(1)
        assertTrue(waitFor { activity.title() == "Заявка №5002" })
        assertEquals(listOf("Точка погрузки №1"), points().take(1))
        val next = points().joinToString("\n")
        assertTrue(next, listOf("Санкт-Петербург, пр. Стачек, 47", "Москва, ул. Южнопортовая, 7", "Звонить за час").all { next.contains(it) })
        // The next trip has no action button, so label gives an empty string.
        assertEquals("", activity.label())

        // Offline (Android's connectivity broadcast): a swipe shows the message in the title line and a dialog.
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        // Kept so the same connection can be restored later.
        val network = cm.activeNetworkInfo
        // The active network is cleared and the connectivity broadcast sent; idling the looper
        // lets the receiver run before the swipe.
        shadowOf(cm).setActiveNetworkInfo(null)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        swipe(activity)
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.tabTitle).let { it.isShown && it.text == "Нет интернет соединения" } })
        assertTrue(shownDialog()!!.texts().contains("Нет интернет соединения"))
        // Going offline clears the trip: the title falls back to the list title and no points
        // remain.
        assertEquals("Заявки", activity.title())
        assertTrue(points().isEmpty())

        // Online again: a tap on the title line reloads.
        shownDialog()!!.dismiss()
        // The connection is restored and broadcast before the tap, so the reload the tap starts
        // can succeed.
        shadowOf(cm).setActiveNetworkInfo(network)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.tabTitle).performClick()
        assertTrue(waitFor { activity.title() == "Заявка №5002" })
        // The offline line hides once the reload succeeds.
        assertFalse(activity.findViewById<View>(R.id.tabTitle).isShown)
    }

    @Test
    fun aDriverWithoutTripsIsToldSo() {
        // This driver has no trips, so the wait is for the list title instead of a trip number.
        open("sidorov", shown = "Заявки")
        assertTrue(waitFor { shownDialog()?.texts()?.contains("Нет текущей заявки") == true })
        tab(1)
        assertTrue(waitFor { shownDialog()?.texts()?.contains("Нет следующей заявки") == true })
        assertTrue(points().isEmpty())
    }

    @Test
    fun theNextActionButtonWalksAPartnerTripToItsEnd() {
        // The code is sent through the app's two-factor call after the basic sign-in.
        open("petrov", "4321")
        assertEquals("Взять заявку", activity.label())
        // A trip that has not been taken yet shows no reject button.
        assertFalse(activity.findViewById<View>(R.id.reject).isShown)

        activity.findViewById<View>(R.id.send).performClick()
        assertTrue(shownDialog()!!.texts().containsAll(listOf("Заявка", "Вы действительно хотите взять заявку?")))
        confirm()
        assertTrue(waitFor { activity.label() == "Начать заявку" })
        // The backend's state confirms the take was recorded, not only the label change.
        assertTrue(backend.state().currentBid("petrov").get("CurrentDriverIsActiveInBid").asBoolean)

        // Start: the route is loaded, then the navigation map opens.
        activity.findViewById<View>(R.id.send).performClick()
        assertTrue(shownDialog()!!.texts().contains("Вы действительно хотите начать заявку?"))
        confirm()
        val fm = (activity as AppCompatActivity).supportFragmentManager
        // Starting loads the route first; the map fragment and the GetCurrentRouteGeoJson request
        // together show both steps happened.
        assertTrue(waitFor { fm.fragments.any { it is app.bidmap.MapFragment } })
        assertTrue(backend.state().requests.any { it.contains("GetCurrentRouteGeoJson") })
        // Leaving the map makes the send button reachable again.
        activity.onBackPressed()

        // Each step waits for its label before clicking, since the label changes only after the
        // previous request returns and the trip reloads.
        for (step in listOf("Прибыл на загрузку", "Загрузился", "Прибыл на выгрузку", "Начали выгружать", "Выгрузился")) {
            assertTrue(step, waitFor { activity.label() == step })
            activity.findViewById<View>(R.id.send).performClick()
            confirm()
        }
        // After the last point the trip is over: the stand-in holds it as completed and the reload finds none.
        assertTrue(waitFor { backend.state().currentBid("petrov") == null && shownDialog()?.texts()?.contains("Нет текущей заявки") == true })
        // The completed trip is expected first in the CompletedBids list, with id 5101.
        assertEquals(5101L, backend.state().list("petrov", "CompletedBids")[0].asJsonObject["Id"].asLong)
        // The exact order of posts, one per step: take, start, then an arrival and a load or
        // unload post for each point.
        assertEquals(listOf("TakePartnerBid", "TakeBidForExecuting", "CurrentVisit", "CurrentLoadUnload", "CurrentVisit",
            "CurrentStartedLoadingUnloading", "CurrentLoadUnload"), posts().filter { it.startsWith("Take") || it.startsWith("Current") })
    }

    @Test
    fun declineNeedsAReasonThenTheTripReloads() {
        // Marking the driver active beforehand makes the screen open at the start step, where the
        // reject button shows.
        backend.state().currentBid("petrov").addProperty("CurrentDriverIsActiveInBid", true)
        open("petrov", "4321")
        assertEquals("Начать заявку", activity.label())
        activity.findViewById<View>(R.id.reject).performClick()
        val dialog = shownDialog()!!
        assertTrue(dialog.texts().contains("Вы действительно хотите отказатся от заявки?"))
        // Confirming with an empty comment brings up a second dialog that asks for the comment.
        dialog.findViewById<View>(R.id.comment_ok).performClick()
        assertTrue(waitFor { shownDialog()?.texts()?.contains("Заполните комментарий") == true })
        shownDialog()!!.dismiss()
        dialog.findViewById<EditText>(R.id.comment_input).setText("Сломался тягач")
        // GetCurrentBid requests are counted before confirming, so a higher count afterwards
        // proves the decline was followed by a reload.
        val loads = backend.state().requests.count { it.contains("GetCurrentBid") }
        dialog.findViewById<View>(R.id.comment_ok).performClick()
        assertTrue(waitFor { backend.state().requests.count { it.contains("GetCurrentBid") } > loads })
        assertEquals("Сломался тягач", backend.state().currentBid("petrov")["DeclineReason"].asString)
        // After the reload the reject button is hidden.
        assertTrue(waitFor { !activity.findViewById<View>(R.id.reject).isShown })
    }

    @Test
    fun contactsListThePhonesAndATapDials() {
        open("ivanov")
        activity.findViewById<View>(R.id.contactsFab).performClick()
        // The dialog is filled after a load, so the test waits until one of its rows exists.
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.managerContact) != null })
        assertTrue(shownDialog()!!.texts().containsAll(listOf("Анна Смирнова - Логист", "+79035556677",
            "Сергей Петров - Начальник автоколонны", "+79031112233", "89000000000",
            "Отдел мониторинга транспорта (навигация)", "+74951234567", "Технический отдел (запись на ремонт)", "+74957654321")))
        val dialog = shownDialog()!!
        dialog.findViewById<View>(R.id.managerContact).performClick()
        // A tap on a contact closes the dialog and starts the dial.
        assertFalse(dialog.isShowing)
        assertEquals("tel:+79035556677", dialed())
        // The maintenance and monitoring rows dial too.
        for ((row, phone) in listOf(R.id.maintenanceContact to "+74957654321", R.id.trackingContact to "+74951234567")) {
            // Each tap closes the dialog, so the button reopens it for every row.
            activity.findViewById<View>(R.id.contactsFab).performClick()
            assertTrue(waitFor { shownDialog()?.findViewById<View>(row) != null })
            shownDialog()!!.findViewById<View>(row).performClick()
            assertEquals("tel:$phone", dialed())
        }
    }

    @Test
    fun aResponsiblePersonsPhoneDialsListsOrShowsAsText() {
        open("ivanov")
        // Several numbers: a list, a tap dials that one.
        row("Приёмщик Мария").performClick()
        val list = shownDialog()!!
        // drop(1) skips the first text. The rest are the name, the first phone, the label for an
        // extra phone, and the second phone.
        assertEquals(listOf("Приёмщик Мария", "+79051112233", "доп. тел.", "+79052223344"), list.texts().drop(1))
        (list.findViewById<android.view.ViewGroup>(R.id.contacts)).getChildAt(1).performClick()
        assertEquals("tel:+79052223344", dialed())
        list.dismiss()
        // An invalid number: shown as selectable text, nothing dialled.
        row("Охрана").performClick()
        val text = shownDialog()!!.findViewById<android.view.ViewGroup>(R.id.contacts).getChildAt(0).findViewById<TextView>(R.id.property)
        assertEquals("доб. 215", text.text.toString())
        // A number that is not valid is shown as selectable text, and dialed() is null because no
        // dial intent started.
        assertTrue(text.isTextSelectable)
        assertEquals(null, dialed())
        shownDialog()!!.dismiss()
        // One valid number dials at once.
        tab(1)
        assertTrue(waitFor { activity.title() == "Заявка №5002" })
        // Recorded so the test can show that a single valid number dials without opening a new
        // dialog.
        val before = shownDialog()
        row("Мастер смены").performClick()
        assertEquals("tel:+79119998877", dialed())
        assertSame(before, shownDialog())
    }

    @Test
    fun theTemperatureIndicatorTurnsRedMoreThanThreeDegreesOutOfRange() {
        open("ivanov")
        fun filter() = activity.findViewById<ImageView>(R.id.temperatureIndicator)?.colorFilter
        // The toolbar's menu comes with the first frame, which the test's clock may bring after the trip: a swipe
        // reloads it onto the menu (a swipe while a load is under way is dropped, so the driver swipes again).
        assertTrue(waitFor { activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.act_temperature_regime) != null })
        // A white filter means the trailer temperature lies within the trip's range.
        assertTrue(waitFor { swipe(activity); filter() == PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP) })

        // 10.0 against the trip's +2..+6 range is 4 degrees above the top, more than three, so the
        // filter is expected to turn red.
        backend.state().currentBid("ivanov").addProperty("TrailerTemperatureRegime", 10.0)
        assertTrue(waitFor { swipe(activity); filter() == PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP) })
        // Clicks the parent when it has a click listener, otherwise the icon itself, so the test
        // works whichever view carries the listener.
        activity.findViewById<View>(R.id.temperatureIndicator).let { (it.parent as? View)?.takeIf { p -> p.hasOnClickListeners() } ?: it }.performClick()
        // The dialog lists the trip range and the trailer value, then the deviation 10.0 − 6 =
        // 4.0.
        assertTrue(shownDialog()!!.texts().containsAll(listOf("- по заявке: +2 +6°\n- в прицепе: 10.0°", "Отклонение от режима: 4.0°")))
    }
}
