/*
 * Checks the dialogs the app shows on start because of a push received before that start: a call
 * reminder, a question whether an incident is solved, and a question about the refrigeration unit.
 * Pushes go in through the before callback of Screens.signedIn. Each test answers the dialog and
 * checks the backend state and the settings preferences. It then restarts with Screens.close and
 * Screens.start to see whether the question comes back. The prefs helper opens the same
 * preferences file in private mode.
 */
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
    fun close() = Screens.close()

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("lidertrans_settings", 0)

    @Test
    fun callReminderShowsOnEachStartUntilAccepted() {
        // The push is handed over before the start, so the reminder is pending when the first
        // start happens.
        Screens.signedIn("sidorov") { Screens.push("pushType" to "590") }
        Screens.awaitDialog(MessageType.ReminderDriverToCall.title)
        assertTrue(Screens.dialogWith("Напоминание") != null)
        Screens.tapInDialog("Принять")
        // Accepting removes the stored reminder key, which is why the restart below shows no
        // reminder.
        assertFalse(prefs().contains("reminder_driver_to_call"))

        Screens.close()
        Screens.start()
        // One second after the restart gives the app time to show a pending dialog if it still had
        // one.
        Screens.pause(1)
        assertNull(Screens.dialogWith(MessageType.ReminderDriverToCall.title))
    }

    @Test
    fun incidentSolvedQuestionIsAnsweredOnceAndDeclinesTheIncidentWhenNotSolved() {
        // Reads the incident's status from the backend at call time, so each use sees the latest
        // answer.
        val incident = { Screens.state().find("ivanov", "Incidents", 9801)["Status"].asString }
        Screens.signedIn("ivanov") { Screens.push("pushType" to "600", "boundEntityId" to "9801") }
        Screens.awaitDialog("Проблема по инциденту решена?")
        Screens.tapInDialog("Проблема решена")
        assertNull(Screens.dialogWith("Проблема по инциденту решена?"))
        // Solved moves the incident to AwaitingApproval on the backend and clears the stored key.
        assertEquals("AwaitingApproval", incident())
        assertFalse(prefs().contains("approve_incident"))

        // Answered: the next start does not ask again; the office's next push does.
        Screens.close()
        Screens.start()
        Screens.pause(1)
        assertNull(Screens.dialogWith("Проблема по инциденту решена?"))
        Screens.push("pushType" to "600", "boundEntityId" to "9801")
        Screens.awaitDialog("Проблема по инциденту решена?")
        Screens.tapInDialog("Проблема не решена")
        // Waits until the stored key is gone before reading the status, which must then be
        // Declined.
        assertTrue(AppHost.waitUntil { !prefs().contains("approve_incident") })
        assertEquals("Declined", incident())
    }

    @Test
    fun temperatureRegimeQuestionSendsTheAnswerWithTheRequiredComment() {
        // The first start's status check runs only when called here: its timer is stopped once the activity is created.
        val noTimer = { (MainPresenter::class.java.getDeclaredField("scheduler").apply { isAccessible = true }.get(MainPresenter.instance) as ScheduledExecutorService).shutdownNow(); Unit }
        Screens.signedIn("sidorov", noTimer) { Screens.push("pushType" to "460", "boundEntityId" to "7001") }
        // A status check that the driver closes the app under answers when no screen is left to ask on:
        // the next start asks.
        val checks = { Screens.requests().count { "GetCurrentTechInspection" in it } }
        // The count is taken before the manual check, so any growth proves that check's request
        // reached the backend after close.
        val before = checks()
        MainPresenter.instance.validateAppStatus()
        Screens.close()
        // Up to 30 s is allowed, because the request can still be under way after the activity is
        // gone.
        check(AppHost.waitUntil(30) { checks() > before }) { "the status check did not end" }
        Screens.pause(1)
        Screens.start()
        // The status check (5 s after the start) asks.
        Screens.awaitDialog("У Вас сломана реф.установка?", 30)
        assertTrue(Screens.dialogWith("Проверка реф.установки.") != null)
        Screens.tapInDialog("Нет")
        Screens.awaitDialog("Введите комментарий")
        // Sending an empty comment is refused with a prompt. After Ok, the comment dialog is still
        // there to type into.
        Screens.tapInDialog("Отправить")
        Screens.awaitDialog("Заполните комментарий")
        Screens.tapInDialog("Ок")
        Screens.typeInDialog("Введите комментарий", "Датчик исправен, груз в норме")
        Screens.tapInDialog("Отправить")

        Screens.awaitDialog("Данные отправлены")
        val answer = Screens.state().list("sidorov", "TemperatureRegimeAnswers").single() as JsonObject
        // The backend must hold exactly one answer, since single fails on zero or more. It has the
        // pushed id, BrokenRef false for the No tap, and the typed comment.
        assertEquals(listOf("7001", "false", "Датчик исправен, груз в норме"), listOf("Id", "BrokenRef", "Comment").map { answer[it].asString })
        // After the answer, the stored id of the pending question reads 0.
        assertEquals(0L, PrefsHelper.getLong(RuntimeEnvironment.getApplication(), "lidertrans_settings", "need_temperature_regime_id"))
    }
}
