/*
 * Tests the repair request form. The first test opens it from the hub for a driver with a car and
 * trailer, and hands the form's MapView a recording map so service markers can be read and tapped.
 * It toggles reason checkboxes and checks the service queries they send and the markers that
 * follow, then picks a service and a date through the platform pickers. Finally it checks the
 * request stored in the backend state. The second test opens the form in emergency mode, where the
 * map and date are hidden and none is needed.
 */
package jobs.requests

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.repairs.RepairsFragment
import base.BaseActivity
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import mapsrenderer.RecordingMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repairrequest.CurrentRepairFragment
import ru.ixdavia.lidertrans.R
import support.AppHost
import java.text.SimpleDateFormat
import java.util.Calendar

/** The repair request form: car and trailer, reasons with their comments, services, the date, and the request sent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class RepairRequestTest {

    @Test
    fun sendsTheCheckedReasonsTheirCommentsTheChosenServiceAndDate() {
        val activity = Screens.openFromMenu("ivanov", R.id.menu_repair)
        Screens.waitFor<RepairsFragment>(activity).requireView().findViewById<View>(R.id.currentRepairButton).performClick()
        val screen = Screens.waitFor<CurrentRepairFragment>(activity).requireView()
        val car = screen.findViewById<TextView>(R.id.tvCar)
        assertTrue(AppHost.waitUntil { car.isShown })
        assertEquals("А123ВС77", car.text.toString())
        assertEquals("АВ1234 77", screen.findViewById<TextView>(R.id.tvTrailer).text.toString())
        // The map has to be handed over before markers can be read; four markers are the starting
        // set.
        val map = handMap(screen)
        assertTrue(AppHost.waitUntil { map.titles().size == 4 })

        screen.findViewById<View>(R.id.cb_car_reason).performClick()
        screen.findViewById<View>(R.id.cb_ref_reason).performClick()
        // Each checked reason reveals its own comment field.
        assertTrue(screen.findViewById<View>(R.id.etCarReason).isShown && screen.findViewById<View>(R.id.etRefReason).isShown)
        // With car and ref both checked, the query goes out with reason 5 and the map is left
        // empty.
        assertTrue(AppHost.waitUntil { Screens.received("GET /api/DriverApi/GetAvailableRepairServices?driverRepairRequestReason=5&") && map.titles().isEmpty() })
        // Unchecking ref hides its field, and the markers change to two services.
        screen.findViewById<View>(R.id.cb_ref_reason).performClick()
        assertTrue(!screen.findViewById<View>(R.id.etRefReason).isShown)
        assertTrue(AppHost.waitUntil { map.titles().toSet() == setOf("ТехЦентр Тверь", "ГБО Сервис Казань") })
        // Adding current repair narrows the map to one service, queried with reason 1 and
        // filterByRoute=true.
        screen.findViewById<View>(R.id.cb_current_repair).performClick()
        assertTrue(AppHost.waitUntil { map.titles() == listOf("ТехЦентр Тверь") })
        assertTrue(Screens.received("GET /api/DriverApi/GetAvailableRepairServices?driverRepairRequestReason=1&filterByRoute=true"))
        // Tapping the only shown marker fills the label with the service's name and two more
        // lines.
        map.tap(map.shown().single())
        assertEquals("ТехЦентр Тверь\nРемонт тягачей и прицепов\nРемонтные сервисы", screen.findViewById<TextView>(R.id.tvLabel).text.toString())
        screen.findViewById<EditText>(R.id.etCarReason).setText("Течь масла")

        screen.findViewById<View>(R.id.btn_create).performClick()
        // Creating without a date is refused with a date prompt, which is dismissed here.
        Screens.dialogWith("Выберите дату").dismiss()

        // Opens the date field, checks the day is not before the picker's minimum, confirms it,
        // then confirms 10:30 in the time picker that follows; waitUntil { true } lets queued UI
        // work run between the dialogs.
        fun pick(day: Calendar) {
            screen.findViewById<View>(R.id.et_date).performClick()
            Screens.shown<DatePickerDialog>().run {
                assertTrue("the day can be picked", datePicker.minDate <= day.timeInMillis)
                updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            AppHost.waitUntil { true }
            Screens.shown<TimePickerDialog>().run {
                updateTime(10, 30)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            AppHost.waitUntil { true }
        }
        // a date picked too late is corrected to an earlier one
        pick(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) })
        // Tomorrow is the date that must be kept; the field must read it as dd.MM.yyyy followed by
        // 10:30.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        pick(day)
        val arrival = SimpleDateFormat("dd.MM.yyyy").format(day.time) + " 10:30"
        assertEquals(arrival, screen.findViewById<TextView>(R.id.et_date).text.toString())
        screen.findViewById<EditText>(R.id.et_comment).setText("+79990001122")

        screen.findViewById<View>(R.id.btn_create).performClick()
        assertTrue(AppHost.waitUntil { AppHost.dialogTexts().contains("Заявка на ремонт создана") })
        Screens.waitFor<RepairsFragment>(activity)
        val sent = Screens.stand().state().list("ivanov", "RepairRequests").last().asJsonObject
        // RequestReason "1" and Type 10; the ref comment goes out as an empty string because its
        // checkbox was unchecked.
        assertEquals("1", sent["RequestReason"].asString)
        assertEquals(10, sent["Type"].asInt)
        assertEquals("Течь масла", sent["DriverCarRepairComment"].asString)
        assertEquals("", sent["DriverRefRepairComment"].asString)
        assertEquals("+79990001122", sent["AdditionalPhoneNumber"].asString)
        // Exactly one service is sent, the one tapped on the map, with id 1201.
        val service = sent["RepairServices"].asJsonArray.single().asJsonObject
        assertEquals(1201, service["RepairServiceId"].asInt)
        // The sent date is parsed as local ISO time and reformatted, so it is compared with the
        // field text in the same time zone.
        assertEquals(arrival, SimpleDateFormat("dd.MM.yyyy HH:mm").format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(service["EstimatedArrivalServiceDate"].asString)))
    }

    /**
     * Play services hands its map to the callbacks the screen queued on the MapView; here the map is the recording
     * stand-in (play-services-maps 19.0.0 keeps the queue in the MapView's lifecycle helper, zza.zze).
     */
    private fun handMap(screen: View): RecordingMap {
        // Records whatever the form draws on the map and lets the test read marker titles and tap
        // markers.
        val recording = RecordingMap()
        // Reflection reads the MapView's private helper field, then the OnMapReadyCallback list it
        // queues.
        val helper = MapView::class.java.getDeclaredField("zza").apply { isAccessible = true }.get(screen.findViewById(R.id.mapView))
        @Suppress("UNCHECKED_CAST")
        val queued = helper.javaClass.getDeclaredField("zze").apply { isAccessible = true }.get(helper) as List<OnMapReadyCallback>
        // Iterating a copy keeps the loop stable even if a callback changes the queue while it
        // runs.
        queued.toList().forEach { it.onMapReady(recording.map) }
        return recording
    }

    @Test
    fun anEmergencyRequestIsConfirmedAndNeedsNoDate() {
        val activity = Screens.openFromMenu("sidorov", R.id.menu_repair)
        Screens.waitFor<RepairsFragment>(activity)
        (activity as BaseActivity<*, *>).showFragment(CurrentRepairFragment().apply { arguments = Bundle().apply { putString("type", "EmergencyRepair") } })
        val screen = Screens.waitFor<CurrentRepairFragment>(activity).requireView()
        assertEquals("Аварийный ремонт", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        // The emergency form first asks for confirmation; dismissing the dialog leaves the form
        // open.
        Screens.dialogWith("Вы действительно хотите создать тип заявки «АВАРИЙНЫЙ РЕМОНТ»?").dismiss()
        assertTrue(!screen.findViewById<View>(R.id.mapView).isShown && !screen.findViewById<View>(R.id.ilDateTime).isShown)

        screen.findViewById<View>(R.id.cb_trailer_reason).performClick()
        // With only the trailer reason checked and no date, creation succeeds; the request goes
        // out with Type 20 and RequestReason "2".
        screen.findViewById<View>(R.id.btn_create).performClick()
        assertTrue(AppHost.waitUntil { AppHost.dialogTexts().contains("Заявка на ремонт создана") })
        val sent = Screens.stand().state().list("sidorov", "RepairRequests").single().asJsonObject
        assertEquals(20, sent["Type"].asInt)
        assertEquals("2", sent["RequestReason"].asString)
    }
}
