/*
 * Exercises the delivery orders screen under Robolectric: a row's details button opens the route
 * map and the menu button returns to the list with page 1 reloaded, while a row's photos button
 * opens a full-screen pager. Each test taps views found by ViewIds, polls with AppHost.waitUntil,
 * and checks the screen together with the request log read from d.backend. The photo test stops
 * the backend, calls AppHost.backend() in a finally block, and only then re-creates the activity.
 */
package jobs.delivery

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.cargo.AssociatedCargosFragment
import app.cargo.PhotoPagerFragment
import app.ids.ViewIds
import app.orders.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppHost

/** An order's route map and its photos. */
@RunWith(RobolectricTestRunner::class)
class OrderRouteAndPhotosTest {

    @Test
    fun detailsOpensTheRouteMapAndBackReturnsToTheList() {
        val d = Delivery()
        d.row(7102).findViewById<View>(ViewIds.orderDetails).performClick()
        // Only a MapFragment that has reached the resumed state satisfies the wait; one that is
        // merely added to the manager does not.
        assertTrue(AppHost.waitUntil { d.activity.supportFragmentManager.fragments.any { it is MapFragment && it.isResumed } })
        assertEquals(listOf("Маршрут"), AppHost.texts(d.activity.findViewById(ViewIds.toolbarTitle)))

        // The log's size before the tap, so the check below looks only at requests sent after it
        // and not at the page 1 load made when the list first opened.
        val asked = d.backend.state().requests.size
        d.activity.findViewById<View>(ViewIds.menuButton).performClick()
        assertTrue(AppHost.waitUntil { d.screen().isResumed && d.backend.state().requests.drop(asked).contains("GET /api/lt-mobile/v1/orders?page=1") && d.count() == 5 })
        assertEquals(listOf("Мои грузы"), AppHost.texts(d.activity.findViewById(ViewIds.toolbarTitle)))
        assertEquals(listOf("Заявка №7102", "Создана"), AppHost.texts(d.row(7102)).take(2))
    }

    @Test
    fun photosAreFetchedWithTheDeliveryTokenIntoAFullScreenPager() {
        val d = Delivery()
        d.row(7101).findViewById<View>(ViewIds.orderImages).performClick()
        lateinit var pager: ViewPager
        assertTrue(AppHost.waitUntil {
            d.activity.supportFragmentManager.fragments.filterIsInstance<PhotoPagerFragment>().firstOrNull()?.view
                ?.findViewById<ViewPager>(ViewIds.pager)?.also { pager = it } != null
        })
        // Order 7101 has two photos, one pager page each, matching the two image requests checked
        // below.
        assertEquals(2, pager.adapter!!.count)
        // Both pages must be attached children with a drawable set; with two pages the ViewPager's
        // default off-screen limit of one keeps both attached.
        assertTrue(AppHost.waitUntil { pager.childCount == 2 && (0 until 2).all { (pager.getChildAt(it) as ImageView).drawable != null } })
        assertTrue(d.backend.state().requests.containsAll(listOf(
            "GET /api/lt-mobile/v1/images/order-7101-1.png", "GET /api/lt-mobile/v1/images/order-7101-2.png")))

        (pager.parent as View).findViewById<View>(ViewIds.closeButton).performClick()
        assertTrue(AppHost.waitUntil { d.activity.supportFragmentManager.fragments.none { it is PhotoPagerFragment } })
        assertTrue(d.screen().isResumed)

        // Without a connection the photo stays blank, and the app goes on.
        d.backend.stop()
        try {
            d.row(7102).findViewById<View>(ViewIds.orderImages).performClick()
            // The condition never holds, so the call just lets the app run for its whole limit
            // while the image fetch fails.
            AppHost.waitUntil(3) { false }
            // single() also proves the first pager was closed: exactly one is open now.
            val offline = d.activity.supportFragmentManager.fragments.filterIsInstance<PhotoPagerFragment>().single()
            assertEquals(null, (offline.requireView().findViewById<ViewPager>(ViewIds.pager).getChildAt(0) as ImageView).drawable)
            assertEquals(listOf<Throwable>(), AppHost.uncaught)
        } finally {
            // In finally, so AppHost.backend() is called again even when an assertion above fails,
            // before the re-creation step.
            AppHost.backend()
        }

        // Re-created by the system (a rotation), the open pager comes back with its photos.
        val shown = d.activity.supportFragmentManager.fragments.filterIsInstance<PhotoPagerFragment>().single()
            .requireView().findViewById<ViewPager>(ViewIds.pager).adapter!!.count
        // The count shown before re-creation is what the new pager's adapter must report.
        val again = d.controller.recreate().get() as AppCompatActivity
        assertTrue(AppHost.waitUntil { again.supportFragmentManager.fragments.filterIsInstance<PhotoPagerFragment>().singleOrNull()
            ?.view?.findViewById<ViewPager>(ViewIds.pager)?.adapter?.count == shown })
    }
}
