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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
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
    fun sendsTheCheckedReasonsWithTheirCommentsOnceADateIsChosen() {
        val activity = Screens.openFromMenu("ivanov", R.id.menu_repair)
        Screens.waitFor<RepairsFragment>(activity).requireView().findViewById<View>(R.id.currentRepairButton).performClick()
        val screen = Screens.waitFor<CurrentRepairFragment>(activity).requireView()
        val car = screen.findViewById<TextView>(R.id.tvCar)
        assertTrue(AppHost.waitUntil { car.isShown })
        assertEquals("А123ВС77", car.text.toString())
        assertEquals("АВ1234 77", screen.findViewById<TextView>(R.id.tvTrailer).text.toString())

        screen.findViewById<View>(R.id.cb_car_reason).performClick()
        screen.findViewById<View>(R.id.cb_ref_reason).performClick()
        val carComment = screen.findViewById<EditText>(R.id.etCarReason)
        assertTrue(carComment.isShown && screen.findViewById<View>(R.id.etRefReason).isShown && !screen.findViewById<View>(R.id.etTrailerReason).isShown)
        carComment.setText("Течь масла")
        screen.findViewById<EditText>(R.id.etRefReason).setText("Не держит температуру")
        screen.findViewById<View>(R.id.cb_current_repair).performClick()
        assertTrue(AppHost.waitUntil { Screens.received("GET /api/DriverApi/GetAvailableRepairServices?driverRepairRequestReason=5&filterByRoute=true") })

        screen.findViewById<View>(R.id.btn_create).performClick()
        assertTrue(Screens.dialogTexts().contains("Выберите дату"))
        ShadowDialog.getLatestDialog().dismiss()

        screen.findViewById<View>(R.id.et_date).performClick()
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AppHost.waitUntil { true }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(10, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AppHost.waitUntil { true }
        assertEquals(SimpleDateFormat("dd.MM.yyyy").format(day.time) + " 10:30", screen.findViewById<TextView>(R.id.et_date).text.toString())
        screen.findViewById<EditText>(R.id.et_comment).setText("+79990001122")

        screen.findViewById<View>(R.id.btn_create).performClick()
        assertTrue(AppHost.waitUntil { Screens.dialogTexts().contains("Заявка на ремонт создана") })
        Screens.waitFor<RepairsFragment>(activity)
        val sent = Screens.stand().state().list("ivanov", "RepairRequests").last().asJsonObject
        assertEquals("5", sent["RequestReason"].asString)
        assertEquals(10, sent["Type"].asInt)
        assertEquals("Течь масла", sent["DriverCarRepairComment"].asString)
        assertEquals("Не держит температуру", sent["DriverRefRepairComment"].asString)
        assertEquals("+79990001122", sent["AdditionalPhoneNumber"].asString)
    }

    @Test
    fun anEmergencyRequestIsConfirmedAndNeedsNoDate() {
        val activity = Screens.openFromMenu("sidorov", R.id.menu_repair)
        Screens.waitFor<RepairsFragment>(activity)
        (activity as BaseActivity<*, *>).showFragment(CurrentRepairFragment().apply { arguments = Bundle().apply { putString("type", "EmergencyRepair") } })
        val screen = Screens.waitFor<CurrentRepairFragment>(activity).requireView()
        assertEquals("Аварийный ремонт", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        assertTrue(Screens.dialogTexts().any { it.startsWith("Вы действительно хотите создать тип заявки «АВАРИЙНЫЙ РЕМОНТ»?") })
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(!screen.findViewById<View>(R.id.mapView).isShown && !screen.findViewById<View>(R.id.ilDateTime).isShown)

        screen.findViewById<View>(R.id.cb_trailer_reason).performClick()
        screen.findViewById<View>(R.id.btn_create).performClick()
        assertTrue(AppHost.waitUntil { Screens.dialogTexts().contains("Заявка на ремонт создана") })
        val sent = Screens.stand().state().list("sidorov", "RepairRequests").single().asJsonObject
        assertEquals(20, sent["Type"].asInt)
        assertEquals("2", sent["RequestReason"].asString)
    }
}
