/*
 * Tests the rest request screen. A driver with a past request sees its status, its comment and a
 * start date 60 days back. The start picker's minimum date is 14 days ahead, a limit taken from
 * the column settings. A driver with no requests sees no status, picks dates 20 and 33 days ahead
 * and saves. That driver then sees the pending status, and the request is in the backend state.
 */
package jobs.requests

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.holiday.HolidayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ixdavia.lidertrans.R
import support.AppHost
import java.text.SimpleDateFormat
import java.util.Calendar

/** Menu "request for rest": the last request, the column's minimum days on the pickers, and a new request. */
@RunWith(RobolectricTestRunner::class)
class RestRequestTest {

    @Test
    fun showsTheLastRequestAndBoundsThePickersByTheColumnsMinimumDays() {
        val activity = Screens.openFromMenu("ivanov", R.id.menu_rest)
        val fragment = Screens.waitFor<HolidayFragment>(activity)
        val screen = fragment.requireView()
        val status = screen.findViewById<TextView>(R.id.tvStatus)
        // The stand-in logs the request before the app has the answer: wait for the screen to hold the settings.
        val settings = HolidayFragment::class.java.getDeclaredField("columnSettings").apply { isAccessible = true }
        // Both the status text and the settings arrive asynchronously, so the wait covers both.
        assertTrue(AppHost.waitUntil { status.text.isNotEmpty() && settings.get(fragment) != null })

        assertEquals("Одобрено", status.text.toString())
        assertEquals("Ежегодный отпуск", screen.findViewById<EditText>(R.id.etComment).text.toString())
        val day = SimpleDateFormat("dd.MM.yyyy")
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -60) }
        assertEquals(day.format(start.time), screen.findViewById<TextView>(R.id.tvStartDate).text.toString())

        screen.findViewById<View>(R.id.tvStartDate).performClick()
        val picker = Screens.shown<DatePickerDialog>()
        val min = Calendar.getInstance().apply { timeInMillis = picker.datePicker.minDate }
        // Only the day is compared, so the time of day in minDate does not matter.
        assertEquals(day.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 14) }.time), day.format(min.time))
    }

    @Test
    fun aDriverWithoutRequestsSendsOneAndSeesIt() {
        val activity = Screens.openFromMenu("sidorov", R.id.menu_rest)
        val screen = Screens.waitFor<HolidayFragment>(activity).requireView()
        // The status view is GONE for a driver with no requests; waiting for the column settings
        // request makes sure the picker limits have been requested before dates are picked.
        assertTrue(AppHost.waitUntil { screen.findViewById<View>(R.id.tvStatus).visibility == View.GONE && Screens.received("GET /api/driverApi/GetColumnSettings") })

        pickDate(screen, R.id.tvStartDate, 20)
        pickDate(screen, R.id.tvEndDate, 33)
        screen.findViewById<EditText>(R.id.etComment).setText("На свадьбу")
        screen.findViewById<View>(R.id.btnSave).performClick()

        val sent = Screens.stand().state().list("sidorov", "HolidayRequests")
        val status = screen.findViewById<TextView>(R.id.tvStatus)
        // The wait covers both the request reaching the backend state and the status being shown.
        assertTrue(AppHost.waitUntil { sent.size() == 1 && status.isShown && status.text.isNotEmpty() })
        assertEquals("На рассмотрении", status.text.toString())
        assertEquals(1, sent.size())
        val request = sent[0].asJsonObject
        assertEquals("На свадьбу", request["Comment"].asString)
        val iso = SimpleDateFormat("yyyy-MM-dd")
        // take(10) keeps the yyyy-MM-dd part of the sent timestamp.
        assertEquals(iso.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 20) }.time), request["FromDate"].asString.take(10))
        assertEquals(iso.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 33) }.time), request["ToDate"].asString.take(10))
        // The comment stays in the field after saving.
        assertEquals("На свадьбу", screen.findViewById<EditText>(R.id.etComment).text.toString())
    }

    /** Taps the date field and picks the day [days] from today. */
    private fun pickDate(screen: View, field: Int, days: Int) {
        screen.findViewById<View>(field).performClick()
        val picker = Screens.shown<DatePickerDialog>()
        // Calendar.add rolls over month and year ends, so the target day is right even across a
        // month boundary.
        val c = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
        picker.updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the dialog close and the field update before the next step.
        AppHost.waitUntil { true }
    }
}
