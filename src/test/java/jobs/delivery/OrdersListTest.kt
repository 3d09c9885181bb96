package jobs.delivery

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ids.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ixdavia.lidertrans.R
import support.AppHost
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The driver's delivery orders, page by page, refreshed and searched by name. */
@RunWith(RobolectricTestRunner::class)
class OrdersListTest {

    private fun day(offset: Long) = LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))

    @Test
    fun ordersComeInPagesWithTheirDetailsAndAreRefreshedAndSearched() {
        val d = Delivery()
        assertTrue(AppHost.texts(d.activity.findViewById(ViewIds.toolbarTitle)).contains("Мои грузы"))
        assertEquals(5, d.count())
        assertEquals(
            listOf("Заявка №7101", "Выполняется", "Паллеты с водой", "12 паллет, 9.6 т", "Цена", "18500.00",
                "Откуда:", "Химки, ул. Заводская, 3", "Дата отправки:", "${day(-1)} 11:00 - ${day(-1)} 13:00",
                "Отправитель:", "ООО Родник\n+79161110011",
                "Куда:", "Тверь, ул. Советская, 10", "Дата доставки:", "${day(0)} 17:00 - ${day(0)} 19:00",
                "Получатель:", "Магазин Волна\n+79041112233", "Фотографии", "Подробнее", "Завершить", "Отказаться",
                "Получатель не прибыл"),
            AppHost.texts(d.row(7101)))

        // endless scroll: the last row on screen asks for the next page
        d.list.scrollToPosition(4)
        assertTrue(AppHost.waitUntil { d.count() == 7 })
        assertTrue("GET /api/lt-mobile/v1/orders?page=2" in d.backend.state().requests)
        assertEquals(listOf("Заявка №7107", "Создана"), AppHost.texts(d.row(7107)).take(2))

        // swipe refresh: pulling the list down loads page 1 again
        d.list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        val asked = d.backend.state().requests.size
        val swipe = d.activity.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        pullDown(swipe)
        assertTrue(AppHost.waitUntil { d.backend.state().requests.drop(asked).contains("GET /api/lt-mobile/v1/orders?page=1") && d.count() == 5 })
        assertFalse(swipe.isRefreshing)

        // search: typing waits 300 ms after the last change, then one request by name
        val search = d.activity.findViewById<Toolbar>(ViewIds.toolbar).menu.findItem(R.id.idSearch)
        search.expandActionView()
        val field = search.actionView as SearchView
        val before = d.backend.state().requests.size
        field.setQuery("Ш", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        field.setQuery("Шины", false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299))
        // (the status check, 5 s after the start in real time, may send its own requests meanwhile)
        fun orders() = d.backend.state().requests.drop(before).filter { "/lt-mobile/" in it }
        assertEquals(emptyList<String>(), orders())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(AppHost.waitUntil { d.count() == 1 })
        assertEquals(listOf("GET /api/lt-mobile/v1/orders?page=1&name=%D0%A8%D0%B8%D0%BD%D1%8B"), orders())
        assertEquals(listOf("Заявка №7105", "Отменена", "Шины"), AppHost.texts(d.row(7105)).take(3))
    }

    /** The user's pull-down gesture on the list. */
    private fun pullDown(view: SwipeRefreshLayout) {
        val x = view.width / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, 10f)
        for (i in 1..30) send(MotionEvent.ACTION_MOVE, 10f + i * 30)
        send(MotionEvent.ACTION_UP, 910f)
        assertTrue(view.isRefreshing)
        // The spinner's end animation, which hands the pull to the screen's listener, runs on drawn frames, and
        // Robolectric draws none: the test ends it for it.
        AppHost.swipe(view)
    }
}
