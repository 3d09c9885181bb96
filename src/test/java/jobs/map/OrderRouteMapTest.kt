/*
 * Opens an order's route map from the delivery list. Through a RecordingMap handed to onMapReady,
 * it checks the trip's route lines, the markers for the trip and the order, and the details sheet
 * that a marker tap fills. MapHost.start with delivery on runs before the delivery menu item is
 * tapped.
 */
package jobs.map

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.cargo.AssociatedCargosFragment
import app.orders.MapFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import mapsrenderer.RecordingMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ixdavia.lidertrans.R
import support.AppHost

/** The order route map, opened from a delivery order: the trip's route, the order's places, a place's details. */
@RunWith(RobolectricTestRunner::class)
class OrderRouteMapTest {

    @Test
    fun drawsTheTripWithTheOrdersPlacesAndATapShowsAPlace() {
        val drawn = RecordingMap()
        val activity = MapHost.start("ivanov", deliveryOn = true)
        MapHost.menu(activity, R.id.menu_delivery)
        val list = MapHost.fragment(activity, AssociatedCargosFragment::class.java).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The row is looked up among the list's laid-out children, searched again on each wait
        // until the water pallet order shows.
        var row: View? = null
        MapHost.await({ (0 until list.childCount).map { AppHost.texts(list.getChildAt(it)) } }) {
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Паллеты с водой" in AppHost.texts(it) }
            row != null
        }
        // The order's details button opens app.orders.MapFragment, not the navigation map
        // fragment.
        row!!.findViewById<View>(R.id.orderDetails).performClick()
        val fragment = MapHost.fragment(activity, MapFragment::class.java)
        fragment.onMapReady(drawn.map)

        val from = "Химки, ул. Заводская, 3"
        MapHost.await({ "${drawn.lines.size} ${drawn.titles()}" }) { drawn.lines.size == 2 && drawn.titles().containsAll(listOf(from, "Тверь, ул. Советская, 10")) }
        assertEquals(listOf(5, 8), drawn.lines.map { it.points.size })
        // The trip's three points and a dot at each end of each route segment.
        assertTrue(drawn.titles().contains("Химки, ул. Складская, 1"))
        // There are nine markers in all: 3 trip points, 2 ends for each of the 2 segments, and the
        // order's two places.
        assertEquals(3 + 4 + 2, drawn.shown().size)

        assertTrue(drawn.tap(drawn.shown().single { it.title == from }))
        val sheet = fragment.requireView().findViewById<NestedScrollView>(R.id.map_nested_scroll)
        // The tap brings the place's bottom sheet to the collapsed state.
        assertTrue(AppHost.waitUntil { BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_COLLAPSED })
        assertEquals("ООО Родник", fragment.requireView().findViewById<TextView>(R.id.moi_title).text.toString())
        val info = fragment.requireView().findViewById<TextView>(R.id.moi_info).text.toString()
        // The date pattern leaves the day free and pins only the 11:00 to 13:00 window.
        assertTrue(info, info.contains("Адрес: $from") && Regex("Дата: \\S+ 11:00 - \\S+ 13:00").containsMatchIn(info) && info.contains("Телефон: +79161110011"))
    }
}
