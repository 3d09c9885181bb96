/*
 * Checks the notifications screen against a seeded message list: paging by date, marking a message
 * read on tap, the general and personal filter kept in preferences, and the date range pickers.
 * Messages are cloned into the backend's JSON state before the app starts, and the tests then
 * count list rows by view type, 4 for a message and 5 for a day header whose item is a SortList
 * with a title. Both tests run on a tall h2000dp screen, and Screens.finish runs after each.
 */
package jobs.info

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ThemeColors
import app.ids.ViewIds
import app.state.AppState
import app.storage.PrefsHelper
import app.ui.recycler.DelegateListAdapter
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.SortList
import support.AppHost
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * A 2000dp-tall screen attaches more rows at once, which matters because Screens.row searches only
 * the list's attached children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class NotificationsTest {

    @After
    fun finish() = Screens.finish()

    /** Menu "notifications": pages by date, read on tap, the general / personal filter, the date range. */
    @Test
    fun notifications() {
        val backend = AppHost.backend()
        val messages = backend.state().list("ivanov", "Messages")
        // 25 copies of the fourth message, ids 9101 to 9125; with the 5 seeded messages that makes
        // 30, loaded as 20 and then 10.
        for (i in 1..25) messages.add(messages[3].asJsonObject.deepCopy().apply { addProperty("Id", 9100 + i); addProperty("Theme", "Рассылка $i") })
        val activity = Screens.start()
        // The unread count must reach 3 before the menu opens, so its badge shows 3.
        assertTrue("${AppState.count} ${backend.state().requests}", AppHost.waitUntil { AppState.count == 3 })
        val item = AppHost.openMenu(activity).findViewById<View>(ViewIds.menu_notifications)
        assertEquals("3", item.findViewById<android.widget.TextView>(ViewIds.item_counter).text)
        item.performClick()

        val list = Screens.view<RecyclerView>(activity, R.id.notificationsRecycler)
        assertTrue(AppHost.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        val texts = AppHost.texts(list)
        // The list opens with today's header followed by the first message's texts.
        assertEquals(listOf("Сегодня", "Диспетчерская", "Погода", "08:15"), texts.take(4))
        assertTrue(Screens.texts(activity).containsAll(listOf("Общие", "Личные")))
        // 20 of 30 messages, then the next page when scrolled to the end
        assertEquals(20, (0 until list.adapter!!.itemCount).count { list.adapter!!.getItemViewType(it) == 4 })
        list.scrollBy(0, 100000)
        assertTrue(AppHost.waitUntil { (0 until list.adapter!!.itemCount).count { list.adapter!!.getItemViewType(it) == 4 } == 30 })
        // the second page goes on under the first page's last day: one header a day
        val headers = (0 until list.adapter!!.itemCount).filter { list.adapter!!.getItemViewType(it) == 5 }
            .map { ((list.adapter as DelegateListAdapter).getItem(it) as SortList).title }
        // All header titles must be distinct: the second page's messages join the first page's
        // last day instead of opening a second header for it.
        assertEquals(headers.distinct(), headers)
        list.scrollToPosition(0)
        // Back at the top, the wait lets the rows bind before the tap below.
        AppHost.waitUntil(1) { false }

        // a tap shows the message and marks it read: the row, the server and the menu badge follow
        Screens.row(list, "Погода")!!.performClick()
        AppHost.waitUntil(1) { false }
        assertTrue(Screens.dialogShows("Погода"))
        Screens.dialog("На трассе М-11 ожидается гололёд")!!.dismiss()
        // Reading message 9001 drops the unread count from 3 to 2 and sets IsRead on the backend.
        assertTrue(AppHost.waitUntil { AppState.count == 2 })
        assertTrue(backend.state().find("ivanov", "Messages", 9001)["IsRead"].asBoolean)
        val card = Screens.row(list, "Погода")!!.findViewById<MaterialCardView>(ViewIds.notificationCard)
        // A read message's card goes back to the plain item card color.
        assertEquals(ContextCompat.getColor(activity, ThemeColors.itemCardColor), card.cardBackgroundColor.defaultColor)

        // the filter: "Общие" off leaves the personal messages; the last one stays on, remembered
        activity.findViewById<View>(R.id.viewGeneral).performClick()
        // With Общие off only personal messages such as Заявка ЛТ-5001 remain, and the general
        // tab's underline is hidden.
        assertTrue(AppHost.waitUntil { "Погода" !in AppHost.texts(list) && "Заявка ЛТ-5001" in AppHost.texts(list) })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.viewGeneralLine).visibility)
        // Tapping the only filter still on leaves it on; the choice is stored as the string false
        // and requests ask for isGeneral=false.
        activity.findViewById<View>(R.id.viewPersonal).performClick()
        AppHost.waitUntil(2) { false }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewPersonalLine).visibility)
        assertEquals("false", PrefsHelper.getString(activity, "lidertrans_settings", "notification_filter_type"))
        assertTrue(backend.state().requests.any { it.startsWith("POST /api/DriverApi/GetMessages?isGeneral=false") })

        // dates: a start after the end is refused; a range without messages shows "Список пуст"
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // The start date shown before the pick, to prove a refused pick leaves it unchanged.
        val shownStart = activity.findViewById<android.widget.TextView>(R.id.startDateText).text.toString()
        activity.findViewById<View>(R.id.startDateText).performClick()
        Screens.pickDate(tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH], tomorrow[Calendar.DAY_OF_MONTH])
        AppHost.waitUntil(1) { false }
        assertTrue(Screens.dialogShows("Дата начала не может быть позже даты окончания"))
        assertEquals(shownStart, activity.findViewById<android.widget.TextView>(R.id.startDateText).text.toString())
        Screens.dialog("Дата начала не может быть позже даты окончания")!!.dismiss()
        // Ending the range 20 days back leaves no messages in it, so the empty text appears.
        val past = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -20) }
        activity.findViewById<View>(R.id.endDateText).performClick()
        Screens.pickDate(past[Calendar.YEAR], past[Calendar.MONTH], past[Calendar.DAY_OF_MONTH])
        val empty = activity.findViewById<android.widget.TextView>(R.id.emptyListText)
        assertTrue(AppHost.waitUntil { empty.visibility == View.VISIBLE })
        assertEquals("Список пуст", empty.text.toString())

        // the filter is remembered when the screen opens again; a pull refreshes the list
        Screens.openFromMenu(activity, ViewIds.menu_notifications)
        // Reopening the screen keeps the personal-only filter from preferences, so Погода stays
        // hidden.
        AppHost.waitUntil(2) { false }
        val again = Screens.view<RecyclerView>(activity, R.id.notificationsRecycler)
        assertTrue(AppHost.waitUntil { "Заявка ЛТ-5001" in AppHost.texts(again) })
        assertFalse("Погода" in AppHost.texts(again))
        // A new message added on the backend shows only after the pull refresh.
        messages.add(messages[1].asJsonObject.deepCopy().apply { addProperty("Id", 9200); addProperty("Theme", "Новая заявка") })
        AppHost.swipe(activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh))
        assertTrue(AppHost.waitUntil { "Новая заявка" in AppHost.texts(again) })
    }

    /** The endless scroll counts loaded messages, not rows: the date headers don't hide the last page. */
    @Test
    fun theLastPageLoadsWhatTheDateHeadersWouldHide() {
        val backend = AppHost.backend()
        val messages = backend.state().list("ivanov", "Messages")
        val seed = messages[0].asJsonObject
        // Clears the seeded messages, then adds 24 from the first one, ids 9300 to 9323, spread by
        // i % 5 over 5 days at 08:00, so the rows include 5 date headers.
        while (messages.size() > 0) messages.remove(0)
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        for (i in 0 until 24) messages.add(seed.deepCopy().apply {
            addProperty("Id", 9300 + i); addProperty("Theme", "Рассылка $i")
            addProperty("ReceiveDateTime", iso.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -(i % 5)); set(Calendar.HOUR_OF_DAY, 8) }.time))
        })
        val activity = Screens.start()
        Screens.openFromMenu(activity, ViewIds.menu_notifications)
        val list = Screens.view<RecyclerView>(activity, R.id.notificationsRecycler)
        // shown counts message rows; pages counts GetMessages requests carrying toDate, one per
        // page fetched.
        fun shown() = (0 until (list.adapter?.itemCount ?: 0)).count { list.adapter!!.getItemViewType(it) == 4 }
        fun pages() = backend.state().requests.count { "GetMessages?" in it && "toDate" in it }
        // The first page brings 20 messages; scrolling must fetch the other 4 although headers add
        // rows, giving 24 in 2 requests.
        assertTrue(AppHost.waitUntil { shown() >= 20 })
        list.scrollBy(0, 100000)
        assertTrue("${shown()} messages", AppHost.waitUntil { shown() == 24 })
        assertEquals(2, pages())

        // all on the first page: a scroll to the end asks for no more
        repeat(6) { messages.remove(0) }
        // Six fewer leaves 18, under a page of 20, so after the refresh, the third request, a
        // scroll to the end fetches nothing and the count stays 3.
        AppHost.swipe(activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh))
        assertTrue(AppHost.waitUntil { shown() == 18 })
        list.scrollBy(0, 100000)
        AppHost.waitUntil(2) { false }
        assertEquals(3, pages())
    }
}
