/*
 * Opens the incident screen from the menu and waits until it has loaded its four reasons and the
 * current trip number. It then picks the second reason and confirms, and checks the incident that
 * the backend state recorded, down to its reason, trip and reason type.
 */
package jobs.requests

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import app.incident.IncidentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ixdavia.lidertrans.R
import support.AppHost

/** Menu "incident": the trip and its state, a reason, the confirm, and the incident the office then holds. */
@RunWith(RobolectricTestRunner::class)
class IncidentTest {

    @Test
    fun createsAnIncidentForTheChosenReason() {
        val activity = Screens.openFromMenu("ivanov", R.id.menu_incident)
        val screen = Screens.waitFor<IncidentFragment>(activity).requireView()
        val spinner = screen.findViewById<Spinner>(R.id.reasonSpinner)
        // The reasons and the trip number load separately, so the wait covers both.
        assertTrue(AppHost.waitUntil { spinner.adapter?.count == 4 && screen.findViewById<TextView>(R.id.bidNumberText).text.isNotEmpty() })
        assertEquals("№5001", screen.findViewById<TextView>(R.id.bidNumberText).text.toString())
        assertEquals("В пути", screen.findViewById<TextView>(R.id.incidentTypeText).text.toString())

        // Position 1 is the second reason; the stored incident carries ReasonId 2, and the confirm
        // dialog names it.
        spinner.setSelection(1)
        val create = screen.findViewById<View>(R.id.createIncidentButton)
        // The create button is enabled only after a reason has been selected.
        assertTrue(AppHost.waitUntil { create.isEnabled })
        create.performClick()
        Screens.dialogWith("Вы действительно хотите создать инцидент по поводу Поломка ТС?").findViewById<View>(R.id.confirm_ok).performClick()

        assertTrue(AppHost.waitUntil { AppHost.dialogTexts().contains("Инцидент создан") })
        // last() is the incident just posted.
        val incident = Screens.stand().state().list("ivanov", "Incidents").last().asJsonObject
        assertEquals(2, incident["ReasonId"].asInt)
        assertEquals(5001, incident["ActiveBidId"].asInt)
        assertEquals(20, incident["IncidentReasonType"].asInt)
    }
}
