/*
 * Tests the repairs hub and the repair history list. The first test walks both hub buttons for a
 * driver with no requests. The second reads the cards of a driver with three requests and presses
 * the in-service buttons. It then adds a fourth request to the backend state and refreshes,
 * checking that buttons follow their requests and not their rows. The tall h2000dp screen keeps
 * every card attached as a RecyclerView child, since the helpers search only attached children and
 * find a card by its first text, the request number.
 */
package jobs.requests

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.repairhistory.RepairHistoryFragment
import app.repairs.RepairsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** Menu "repairs": the hub's two buttons, and the history with its service steps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class RepairHistoryTest {

    @Test
    fun theHubOpensTheRequestFormAndTheHistory() {
        val activity = Screens.openFromMenu("sidorov", R.id.menu_repair)
        val hub = Screens.waitFor<RepairsFragment>(activity)
        hub.requireView().findViewById<View>(R.id.currentRepairButton).performClick()
        Screens.waitFor<CurrentRepairFragment>(activity)
        // Popping the back stack returns from the request form to the hub so its second button can
        // be tried.
        activity.supportFragmentManager.popBackStack()
        Screens.waitFor<RepairsFragment>(activity).requireView().findViewById<View>(R.id.repairHistoryButton).performClick()

        val history = Screens.waitFor<RepairHistoryFragment>(activity).requireView()
        val message = history.findViewById<TextView>(R.id.repair_history_message)
        assertTrue(AppHost.waitUntil { message.isShown })
        assertEquals("Заявок на ремонт нет", message.text.toString())
    }

    @Test
    fun showsTheCardsAndMarksArrivalAndEndInTheService() {
        val activity = Screens.openFromMenu("ivanov", R.id.menu_repair)
        Screens.waitFor<RepairsFragment>(activity).requireView().findViewById<View>(R.id.repairHistoryButton).performClick()
        val list = Screens.waitFor<RepairHistoryFragment>(activity).requireView().findViewById<RecyclerView>(R.id.repair_history_list)
        // childCount counts only attached cards; the tall screen lets all three be attached at
        // once.
        assertTrue(AppHost.waitUntil { list.childCount == 3 })

        // The completed card shows a visit 28 days before today at 17:00, so the expected text is
        // built from the current date.
        val ago28 = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -28) }.time
        assertCard(list, "№Р-9701", "Текущий ремонт", "Подтверждён", "Тягач", "Одобрено, сервис ждёт", "1. Адрес сервиса",
            "Тверь, ул. Индустриальная, 5", "Плановая дата посещения", "Приехал в сервис")
        assertCard(list, "№Р-9703", "Завершён", "ХОУ, Тягач", "Одобрено; Ремонт выполнен", "Химки, Ленинградское ш., 20",
            SimpleDateFormat("dd.MM.yyyy").format(ago28) + " 17:00")
        // A completed request shows neither service button.
        assertFalse(card(list, "№Р-9703").any { it == "Приехал в сервис" || it == "Ремонт закончен" })

        button(list, "№Р-9701", "Приехал в сервис").performClick()
        // Once arrival is acknowledged, the card offers the end button instead.
        assertTrue(AppHost.waitUntil { card(list, "№Р-9701").contains("Ремонт закончен") })
        button(list, "№Р-9701", "Ремонт закончен").performClick()
        // The wait needs both the end POST to have reached the backend and the end button to be
        // gone from the card.
        assertTrue(AppHost.waitUntil { Screens.received("POST /api/DriverApi/EndRepairInService") && "Ремонт закончен" !in card(list, "№Р-9701") })
        // Both the enter date and the leave date of the first service must now be set.
        val service = Screens.stand().state().find("ivanov", "RepairRequests", 9701)["RepairServices"].asJsonArray[0].asJsonObject
        assertFalse(service["FactEnterDate"].isJsonNull)
        assertFalse(service["FactLeaveDate"].isJsonNull)

        button(list, "№Р-9702", "Приехал в сервис").performClick()
        assertTrue(AppHost.waitUntil { card(list, "№Р-9702").contains("Ремонт закончен") })
        // Arrival on 9702 sets its ServiceStatus to 10 in the backend state.
        assertEquals(10, Screens.stand().state().find("ivanov", "RepairRequests", 9702)["ServiceStatus"].asInt)

        // a new request on top moves each card one row down: the card with services below it keeps no button of 9702's
        val requests = Screens.stand().state().list("ivanov", "RepairRequests")
        // The copy of the second request gets a new Id and number and a JSON null ServiceStatus,
        // so its card should offer only the arrival button.
        requests.add(requests[1].deepCopy().asJsonObject.apply { addProperty("Id", 9704); addProperty("Number", "Р-9704"); add("ServiceStatus", null) })
        // Swiping the list's SwipeRefreshLayout parent reloads from the backend state just
        // changed.
        AppHost.swipe(list.parent as SwipeRefreshLayout)
        assertTrue(AppHost.waitUntil { list.childCount == 4 && cardView(list, "№Р-9704") != null })
        assertEquals(listOf("Приехал в сервис"), card(list, "№Р-9704").filter { it == "Приехал в сервис" || it == "Ремонт закончен" })
        assertFalse(card(list, "№Р-9703").any { it == "Приехал в сервис" || it == "Ремонт закончен" })
    }

    /**
     * Searches attached children only; returns null when the card is missing or not attached.
     */
    private fun cardView(list: RecyclerView, number: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { AppHost.texts(it).firstOrNull() == number }

    private fun assertCard(list: RecyclerView, number: String, vararg texts: String) {
        val shown = card(list, number)
        // The message lists everything the card shows, so a failed match is readable.
        assertTrue("$number shows $shown", shown.containsAll(texts.toList()))
    }

    /**
     * A missing card gives an empty list, so negative checks pass while positive ones fail.
     */
    private fun card(list: RecyclerView, number: String): List<String> = cardView(list, number)?.let { AppHost.texts(it) } ?: emptyList()

    /**
     * Walks the card's view tree collecting shown TextViews whose text matches exactly; the assert
     * fails when there are none or more than one, before single() is called.
     */
    private fun button(list: RecyclerView, number: String, text: String): View {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v is TextView && v.isShown && v.text.toString() == text) found += v
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(cardView(list, number)!!)
        assertNotNull(found.singleOrNull())
        return found.single()
    }
}
