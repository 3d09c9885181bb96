package jobs.info

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.state.AppState
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.ixdavia.lidertrans.R
import support.AppHost
import java.util.Calendar

/**
 * The tall screen qualifier gives the RecyclerView room to lay out every row, so AppHost.texts
 * sees the whole list and not only its first rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class StatisticsTest {

    @After
    fun finish() = Screens.finish()

    /** Menu "statistics": the summary of the last month, a row's items, another start date. */
    @Test
    fun statistics() {
        val backend = AppHost.backend()
        val activity = Screens.start()
        Screens.openFromMenu(activity, ViewIds.menu_statistics)
        val list = Screens.view<RecyclerView>(activity, ViewIds.statisticList)
        assertTrue("${Screens.texts(activity)} ${backend.state().requests}", AppHost.waitUntil { "Короткий рейс" in AppHost.texts(list) })
        // Labels and their counts alternate, one text each, in the order the rows are bound.
        assertEquals(listOf("Всего заявок", "2", "Акты (не)комплектности ТС", "2", "Нарушения", "2", "Отказы от заявок", "0",
            "Боковая выгрузка", "1", "Доп. точки", "2", "Сданные документы", "1", "Работа по приложения", "1",
            "Короткий рейс", "1"), AppHost.texts(list))

        // Tapping a row opens an AlertDialog listing that row's bids; its two items match the
        // count of 2 shown for the total.
        Screens.row(list, "Всего заявок")!!.performClick()
        val items = (AppHost.topDialog()!! as AlertDialog).listView.adapter
        assertEquals(2, items.count)
        assertTrue(items.getItem(0).toString().startsWith("№4990 от "))
        assertTrue(items.getItem(0).toString().contains("Маршрут: Москва — Казань"))
        AppHost.topDialog()!!.dismiss()

        // A start date seven days back narrows the period, so only one of the two bids stays
        // inside it.
        val weekAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -7) }
        activity.findViewById<View>(ViewIds.statisticStartDate).performClick()
        Screens.pickDate(weekAgo[Calendar.YEAR], weekAgo[Calendar.MONTH], weekAgo[Calendar.DAY_OF_MONTH])
        assertTrue(AppHost.waitUntil { AppHost.texts(list).take(2) == listOf("Всего заявок", "1") })
        // Two statistic requests are expected: the one made on opening and the one the new start
        // date triggers.
        assertEquals(2, backend.state().requests.count { it.startsWith("POST /api/DriverApi/GetStatistic") })
    }

    /** Statistics' second tab: a chip a month, the month's sheet, a row with an open feedback opens its thread. */
    @Test
    fun driverSheet() {
        val backend = AppHost.backend()
        val activity = Screens.start()
        Screens.openFromMenu(activity, ViewIds.menu_statistics)
        Screens.view<TabLayout>(activity, ViewIds.statisticsTabLayout).getTabAt(1)!!.select()
        val chips = Screens.view<ChipGroup>(activity, ViewIds.chipGroup)
        assertTrue(AppHost.waitUntil { chips.childCount == 2 })
        // Gives the name of the month that lies back months ago, indexed in AppState.monthNames by
        // the zero-based Calendar month; in March, back 2 gives index 0 and back 1 gives index 1.
        val month = { back: Int -> AppState.monthNames()[Calendar.getInstance().apply { add(Calendar.MONTH, -back) }[Calendar.MONTH]] }
        // The chips run oldest first, so the first chip is the month two back.
        assertEquals(listOf(month(2), month(1)), (0 until 2).map { (chips.getChildAt(it) as Chip).text.toString() })

        // the first chip is on: the older sheet
        val list = Screens.view<RecyclerView>(activity, ViewIds.recyclerView)
        assertTrue(AppHost.waitUntil { "Остаток ГСМ по учету" in AppHost.texts(list) })
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(listOf("Списание ГСМ", "900.0", "(А123ВС77) Пробег", "9 246", "51 600,00")))

        // the other month, with a withheld and a paid value missing, and a seniority commission
        val sheet = backend.state().list("ivanov", "MelveLin")[0].asJsonObject["Sheet"].asJsonObject
        sheet["Data"].asJsonArray[0].asJsonObject["MileageData"].asJsonArray.add(com.google.gson.JsonParser.parseString(
            """{"Car": "А123ВС77", "TariffRate": "1,00", "Mileage": "700", "Note": "Доплата ком стаж", "Document": null, "Accrued": "700,00"}"""))
        (chips.getChildAt(1) as Chip).performClick()
        assertTrue("${AppHost.texts(list)} ${backend.state().requests}", AppHost.waitUntil { "Моточас" in AppHost.texts(list) })
        val texts = AppHost.texts(list)
        assertEquals(listOf("Аванс", "+"), texts.subList(texts.indexOf("Аванс"), texts.indexOf("Аванс") + 2))
        assertEquals("Выплата", texts.last())
        // The row's note loses its first word and gets the car in brackets, so "Доплата ком стаж"
        // on А123ВС77 shows as "(А123ВС77) ком стаж", with 700 next to it.
        assertEquals(listOf("(А123ВС77) ком стаж", "700"), texts.subList(texts.indexOf("(А123ВС77) ком стаж"), texts.indexOf("(А123ВС77) ком стаж") + 2))

        // a month without bids still shows its car and fuel rows
        sheet.add("Data", com.google.gson.JsonArray())
        (chips.getChildAt(0) as Chip).performClick()
        // Going to the first month and waiting for its mileage, then back to the second, reloads
        // the second month with its Data emptied.
        assertTrue(AppHost.waitUntil { "9 246" in AppHost.texts(list) })
        (chips.getChildAt(1) as Chip).performClick()
        val carRows = AppHost.waitUntil { AppHost.texts(list).containsAll(listOf("(А123ВС77) Остаток ГСМ", "295.0", "Моточас")) }
        assertTrue(AppHost.texts(list).toString(), carRows)
        val engineHours = Screens.row(list, "Моточас")!!
        // The icon on a row marks an open feedback; tapping that row opens the feedback thread
        // checked below.
        assertEquals(View.VISIBLE, engineHours.findViewById<View>(ViewIds.statisticIcon).visibility)

        engineHours.performClick()
        val thread = Screens.view<RecyclerView>(activity, R.id.feedbackMessages)
        assertTrue(AppHost.waitUntil { "Не учтены моточасы за прошлую неделю" in AppHost.texts(thread) })
    }
}
