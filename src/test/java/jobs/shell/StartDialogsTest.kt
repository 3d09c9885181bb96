package jobs.shell

import app.home.MainPresenter
import app.storage.PrefsHelper
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ixdavia.lidertrans.data.enums.MessageType
import support.AppHost
import java.util.concurrent.ScheduledExecutorService

/** What the app asks on start after the office's pushes: call reminder, incident solved?, temperature regime. */
@RunWith(RobolectricTestRunner::class)
class StartDialogsTest {

    @After
    fun close() = Shell.close()

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("lidertrans_settings", 0)

    @Test
    fun callReminderShowsOnEachStartUntilAccepted() {
        Shell.signedIn("sidorov") { Shell.push("pushType" to "590") }
        Shell.awaitDialog(MessageType.ReminderDriverToCall.title)
        assertTrue(Shell.dialogWith("Напоминание") != null)
        Shell.tapInDialog("Принять")
        assertFalse(prefs().contains("reminder_driver_to_call"))

        Shell.close()
        Shell.start()
        Shell.pause(1)
        assertNull(Shell.dialogWith(MessageType.ReminderDriverToCall.title))
    }

    @Test
    fun incidentSolvedQuestionIsAnsweredOnceAndDeclinesTheIncidentWhenNotSolved() {
        val incident = { Shell.state().find("ivanov", "Incidents", 9801)["Status"].asString }
        Shell.signedIn("ivanov") { Shell.push("pushType" to "600", "boundEntityId" to "9801") }
        Shell.awaitDialog("Проблема по инциденту решена?")
        Shell.tapInDialog("Проблема решена")
        assertNull(Shell.dialogWith("Проблема по инциденту решена?"))
        assertEquals("AwaitingApproval", incident())
        assertFalse(prefs().contains("approve_incident"))

        // Answered: the next start does not ask again; the office's next push does.
        Shell.close()
        Shell.start()
        Shell.pause(1)
        assertNull(Shell.dialogWith("Проблема по инциденту решена?"))
        Shell.push("pushType" to "600", "boundEntityId" to "9801")
        Shell.awaitDialog("Проблема по инциденту решена?")
        Shell.tapInDialog("Проблема не решена")
        assertTrue(AppHost.waitUntil { !prefs().contains("approve_incident") })
        assertEquals("Declined", incident())
    }

    @Test
    fun temperatureRegimeQuestionSendsTheAnswerWithTheRequiredComment() {
        // The first start's status check runs only when called here: its timer is stopped once the activity is created.
        val noTimer = { (MainPresenter::class.java.getDeclaredField("scheduler").apply { isAccessible = true }.get(MainPresenter.instance) as ScheduledExecutorService).shutdownNow(); Unit }
        Shell.signedIn("sidorov", noTimer) { Shell.push("pushType" to "460", "boundEntityId" to "7001") }
        // A status check that the driver closes the app under answers when no screen is left to ask on:
        // the next start asks.
        val checks = { Shell.requests().count { "GetCurrentTechInspection" in it } }
        val before = checks()
        MainPresenter.instance.validateAppStatus()
        Shell.close()
        check(AppHost.waitUntil(30) { checks() > before }) { "the status check did not end" }
        Shell.pause(1)
        Shell.start()
        // The status check (5 s after the start) asks.
        Shell.awaitDialog("У Вас сломана реф.установка?", 30)
        assertTrue(Shell.dialogWith("Проверка реф.установки.") != null)
        Shell.tapInDialog("Нет")
        Shell.awaitDialog("Введите комментарий")
        Shell.tapInDialog("Отправить")
        Shell.awaitDialog("Заполните комментарий")
        Shell.tapInDialog("Ок")
        Shell.typeInDialog("Введите комментарий", "Датчик исправен, груз в норме")
        Shell.tapInDialog("Отправить")

        Shell.awaitDialog("Данные отправлены")
        val answer = Shell.state().list("sidorov", "TemperatureRegimeAnswers").single() as JsonObject
        assertEquals(listOf("7001", "false", "Датчик исправен, груз в норме"), listOf("Id", "BrokenRef", "Comment").map { answer[it].asString })
        assertEquals(0L, PrefsHelper.getLong2(RuntimeEnvironment.getApplication(), "lidertrans_settings", "need_temperature_regime_id"))
    }
}
