/*
 * Handles uncaught exceptions by saving a report for the crashing thread and then restarting the
 * app. The report goes through ExceptionHandler as an ERROR entry. A relaunch of MainActivity is
 * then scheduled through AlarmManager, the known MainActivity is finished if there is one, and the
 * process exits with code 2.
 */
package app.core

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.AppExceptionModel
import ru.ixdavia.lidertrans.data.enums.ExceptionType
import ru.ixdavia.lidertrans.presentation.root.MainActivity
import kotlinx.coroutines.runBlocking
import kotlin.system.exitProcess

class CrashHandler : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val report = ExceptionHandler.onNewExceptions(
            AppExceptionModel(
                thread.name,
                ExceptionType.ERROR,
                throwable
            )
        )
        // Waits until the report, which is written on an IO coroutine, has reached the database
        // before the process dies.
        runBlocking { report.join() }
        restartApp()
    }

    // Schedules a relaunch of MainActivity shortly after, then kills the process
    private fun restartApp() {
        val intent = Intent(App.appContext, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK makes the relaunch start in a fresh task rather than on top of
        // any leftover activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntent = PendingIntent.getActivity(
            App.appContext, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        (App.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)

        val activity: Activity? = MainActivity.instance
        activity?.finish()

        exitProcess(2)
    }
}
