package jobs.map

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.bidmap.MapFragment
import app.core.AppHelper
import app.state.BidCounter
import app.storage.PrefsHelper
import mapsrenderer.RecordingMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import support.AppHost
import java.time.Duration

/** The navigation map (menu "Навигация"): what it draws on the map that Play services hands in. */
@RunWith(RobolectricTestRunner::class)
class NavigationMapTest {

    private val drawn = RecordingMap()

    private fun setting(key: String) = PrefsHelper.getBoolean2(App.appContext, "lidertrans_settings", key)

    @Test
    fun drawsTheTripAndWhatLiesAlongIt() {
        val activity = MapHost.start("ivanov", inRoute = true)
        MapHost.menu(activity, R.id.menu_navigation)
        val fragment = MapHost.fragment(activity, MapFragment::class.java)
        fragment.onMapReady(drawn.map)
        val fuel = fragment.requireView().findViewById<View>(R.id.map_fuel_volume)
        val expected = listOf(
            "Газпромнефть №12", "Роснефть №48", "Тех. обслуживание", "Плановый рейс",
            "Паллеты с водой: ООО Родник", "Паллеты с водой: Магазин Волна", "ТехЦентр Тверь"
        )
        assertTrue(drawn.titles().toString(), AppHost.waitUntil { drawn.lines.size == 2 && drawn.titles().containsAll(expected) && fuel.isShown })

        // The route: two segments from GetCurrentRouteGeoJson, kept in the route file, the camera on its bounds.
        assertEquals(listOf(5, 8), drawn.lines.map { it.points.size })
        assertTrue(AppHelper.getBidRouteContent()!!.contains("55.9"))
        assertTrue(drawn.cameraMoves.toString(), drawn.cameraMoves.any { it.startsWith("move newLatLngBoundsWithSize") })
        // The trip's three points at their addresses.
        assertTrue(drawn.shown().map { it.snippet }.containsAll(listOf("Химки, ул. Складская, 1")))
        assertEquals(3, drawn.shown().count { it.zIndex == 3f })
        assertTrue(AppHost.texts(fuel).single().let { it.contains("Топливо: 420.5 л") && it.contains("Реф. установка: 85.0 л") })

        // A location fix puts the driver on the map.
        MapHost.fix(56.5, 36.4)
        assertTrue(AppHost.waitUntil { drawn.shown().any { it.title == "Моё местоположение" && it.position.latitude == 56.5 } })
    }

    @Test
    fun layerSwitchesWriteTheirSettingAndRedraw() {
        val activity = MapHost.start("ivanov", inRoute = true)
        MapHost.menu(activity, R.id.menu_navigation)
        val fragment = MapHost.fragment(activity, MapFragment::class.java)
        fragment.onMapReady(drawn.map)
        AppHost.waitUntil { drawn.lines.size == 2 }
        assertFalse(drawn.titles().contains("Стоянка Дорсеть Клин"))

        fragment.requireView().findViewById<View>(R.id.map_fab).performClick()
        val layers = ShadowDialog.getLatestDialog() as AlertDialog
        val parking = layers.findViewById<SwitchCompat>(R.id.layerParking)!!
        parking.performClick()
        assertTrue(setting("map_parking_pointss"))
        assertTrue(drawn.titles().toString(), AppHost.waitUntil { drawn.titles().contains("Стоянка Дорсеть Клин") })
        assertFalse(drawn.titles().contains("Стоянка МТС Торжок"))

        // Gas stations: those along the route (the trip's sort) and the methane ones apart, not the rest.
        layers.findViewById<SwitchCompat>(R.id.layerGasStations)!!.performClick()
        assertTrue(AppHost.waitUntil { drawn.titles().containsAll(listOf("Газпромнефть №12", "Роснефть №48")) })
        assertFalse(drawn.titles().contains("Татнефть Казань"))

        parking.performClick()
        assertFalse(setting("map_parking_pointss"))
        assertTrue(AppHost.waitUntil { !drawn.titles().contains("Стоянка Дорсеть Клин") })
    }

    @Test
    fun gasStationMessagesWhileCalculatingAndOnceWhenNoneOnTheWay() {
        // No trip: gas stations within reach of the driver's position count; none near this one.
        val activity = MapHost.start("sidorov", inRoute = false)
        MapHost.fix(43.6, 39.7)
        MapHost.menu(activity, R.id.menu_navigation)
        val fragment = MapHost.fragment(activity, MapFragment::class.java)
        fragment.onMapReady(drawn.map)
        fragment.requireView().findViewById<View>(R.id.map_fab).performClick()
        val gasStations = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<SwitchCompat>(R.id.layerGasStations)!!
        val screen = activity.window.decorView

        BidCounter.setSortingRoute(true) // the objects are being sorted along the route
        gasStations.performClick()
        assertTrue(AppHost.waitUntil { AppHost.texts(screen).contains("Идет вычисление объектов, заправки появятся через несколько минут") })
        BidCounter.setSortingRoute(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        gasStations.performClick()
        gasStations.performClick()
        assertTrue(AppHost.waitUntil { AppHost.texts(screen).contains("Нет заправок по Вашему пути") })
        assertTrue(setting("bid_empty_gas_stations_message"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        gasStations.performClick()
        gasStations.performClick()
        AppHost.waitUntil(2) { false }
        assertFalse(AppHost.texts(screen).contains("Нет заправок по Вашему пути"))
    }
}
