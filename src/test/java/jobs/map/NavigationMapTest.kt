/*
 * Checks the navigation MapFragment by handing it a RecordingMap in place of the map Play services
 * would give, then reading back the lines, markers, camera moves and taps it recorded.
 * MapHost.start signs in and waits for the status check to load the map objects. Each test then
 * opens the menu item, calls onMapReady itself, and waits for the route and markers before
 * asserting. Layer switches are checked both through the preferences they write and through what
 * gets redrawn.
 */
package jobs.map

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.bidmap.MapFragment
import app.core.AppHelper
import app.state.AppState
import app.storage.PrefsHelper
import backend.BackendStandIn
import mapsrenderer.RecordingMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import support.AppHost
import java.time.Duration

/** The navigation map (menu "Навигация"): what it draws on the map that Play services hands in. */
@RunWith(RobolectricTestRunner::class)
class NavigationMapTest {

    /**
     * JUnit makes a new instance for each test, so recordings from one test never show up in
     * another.
     */
    private val drawn = RecordingMap()

    private fun setting(key: String) = PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", key)

    @Test
    fun drawsTheTripAndWhatLiesAlongIt() {
        val activity = MapHost.start("ivanov", deliveryOn = true)
        MapHost.menu(activity, R.id.menu_navigation)
        val fragment = MapHost.fragment(activity, MapFragment::class.java)
        fragment.onMapReady(drawn.map)
        val fuel = fragment.requireView().findViewById<View>(R.id.map_fuel_volume)
        val expected = listOf(
            "Газпромнефть №12", "Роснефть №48", "Тех. обслуживание", "Плановый рейс",
            "Паллеты с водой: ООО Родник", "Паллеты с водой: Магазин Волна", "ТехЦентр Тверь"
        )
        // Waits for both route segments, every expected marker title and the fuel panel; on
        // timeout it reports what was drawn and the screen's texts.
        MapHost.await({ "${drawn.lines.size} ${drawn.titles()} ${AppHost.texts(activity.window.decorView)}" }) { drawn.lines.size == 2 && drawn.titles().containsAll(expected) && fuel.isShown }

        // The route: two segments from GetCurrentRouteGeoJson, kept in the route file, the camera on its bounds.
        assertEquals(listOf(5, 8), drawn.lines.map { it.points.size })
        assertTrue(AppHelper.getBidRouteContent()!!.contains("55.9"))
        assertTrue(drawn.cameraMoves.toString(), drawn.cameraMoves.any { it.startsWith("move newLatLngBoundsWithSize") })
        // The trip's points at their addresses.
        val points = BackendStandIn.running().state().currentBid("ivanov").getAsJsonArray("Points")
            .map { it.asJsonObject["Geozone"].asJsonObject["Address"].asString }
        assertEquals(points, drawn.shown().filter { it.zIndex == 3f }.map { it.snippet })
        // The fuel panel is a single text view that holds both the truck's fuel and the
        // refrigeration unit's fuel.
        assertTrue(AppHost.texts(fuel).single().let { it.contains("Топливо: 420.5 л") && it.contains("Реф. установка: 85.0 л") })

        // A tap on a marker shows its details.
        assertTrue(drawn.tap(drawn.shown().single { it.title == "Тех. обслуживание" }))
        // The details appear in the nested scroll sheet: the title, then the address, hours and
        // note on separate lines.
        assertTrue(AppHost.texts(fragment.requireView().findViewById(R.id.map_nested_scroll)).let { "Тех. обслуживание" in it && "Адрес: Тверь, Петербургское ш., 50\nВремя работы: 08:00-20:00\nПлановое ТО-2" in it })

        // A location fix puts the driver on the map.
        MapHost.fix(56.5, 36.4)
        // The fix goes through the tracker callback in LocationService, and the driver marker then
        // appears at the fix's latitude.
        assertTrue(AppHost.waitUntil { drawn.shown().any { it.title == "Моё местоположение" && it.position.latitude == 56.5 } })
    }

    /** ivanov's navigation map, once the map handed in shows the route and the refuelling plan. */
    private fun openMap(): Pair<AppCompatActivity, MapFragment> {
        val activity = MapHost.start("ivanov")
        MapHost.menu(activity, R.id.menu_navigation)
        val fragment = MapHost.fragment(activity, MapFragment::class.java)
        fragment.onMapReady(drawn.map)
        // Two route lines and the first gas station's title show that the map is drawn before a
        // test toggles any layer.
        assertTrue(AppHost.waitUntil { drawn.lines.size == 2 && drawn.titles().contains("Газпромнефть №12") })
        return activity to fragment
    }

    /**
     * The floating button opens the layers dialog, reached as the topmost dialog so the switches
     * can be found inside it.
     */
    private fun layers(fragment: MapFragment): AlertDialog {
        fragment.requireView().findViewById<View>(R.id.map_fab).performClick()
        return AppHost.topDialog() as AlertDialog
    }

    @Test
    fun layerSwitchesWriteTheirSettingAndRedraw() {
        val (_, fragment) = openMap()
        val parking = layers(fragment).findViewById<SwitchCompat>(R.id.layerParking)!!
        parking.performClick()
        // The switch writes its preference at once, under the key spelled as it stands here.
        assertTrue(setting("map_parking_pointss"))
        // Turning the layer on draws Стоянка Дорсеть Клин, while Стоянка МТС Торжок stays undrawn.
        MapHost.await({ drawn.titles() }) { drawn.titles().contains("Стоянка Дорсеть Клин") }
        assertFalse(drawn.titles().contains("Стоянка МТС Торжок"))

        // Switching off again clears the setting and removes the marker.
        parking.performClick()
        assertFalse(setting("map_parking_pointss"))
        assertTrue(AppHost.waitUntil { !drawn.titles().contains("Стоянка Дорсеть Клин") })
    }

    @Test
    fun gasStationMessagesWhileCalculatingAndOnceWhenNoneOnTheRoute() {
        // The route was just loaded with the map: no gas station is marked along it yet.
        val (activity, fragment) = openMap()
        val gasStations = layers(fragment).findViewById<SwitchCompat>(R.id.layerGasStations)!!
        val screen = activity.window.decorView
        fun shows(text: String) = AppHost.texts(screen).contains(text)

        AppState.setSortingRoute(true) // the status check is sorting the objects along the route
        gasStations.performClick()
        // While sorting is on, turning gas stations on shows the calculating message instead of
        // marking any station.
        assertTrue(AppHost.waitUntil { shows("Идет вычисление объектов, заправки появятся через несколько минут") })
        AppState.setSortingRoute(false)
        // Advancing the main looper by ten seconds lets the shown message's delayed work finish
        // before the next toggle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        // Turning the layer off and on again, with sorting done and no station marked along the
        // route, shows the empty message.
        gasStations.performClick()
        gasStations.performClick()
        assertTrue(AppHost.waitUntil { shows("Нет заправок по Вашему пути") })
        // Showing the empty message records that fact in this setting.
        assertTrue(setting("bid_empty_gas_stations_message"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        gasStations.performClick()
        gasStations.performClick()
        // The condition never holds, so this only lets the app run for the wait's full length
        // before the check below.
        AppHost.waitUntil(2) { false }
        // With the setting already true, the empty message is not shown a second time.
        assertFalse(shows("Нет заправок по Вашему пути"))
    }
}
