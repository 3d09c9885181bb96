/*
 * Turns a captured throwable into a stored crash report. onNewExceptions collects header lines for
 * package, time, user id, device, OS and build, then the optional message, network status, headers
 * and request, then a stack-trace section. It inserts one row whose title is built from the
 * message and whose body holds those lines.
 */
package app.core

import android.os.Build
import app.api.ApiClient
import app.database.DriverDatabaseHolder
import app.storage.PrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.AppException
import ru.ixdavia.lidertrans.data.database.entity.AppExceptionModel
import java.util.Calendar
import java.util.Locale

/**
 * Builds a text report line by line and stores it as a JSON array in the local database. It runs
 * on IO, so the caller returns before the report is saved; the returned job lets it wait.
 */
object ExceptionHandler {
fun onNewExceptions(exceptionModel: AppExceptionModel): Job =
    GlobalScope.launch(Dispatchers.IO) {
        val exceptions = ArrayList<String>()
        exceptions.add("APP -> ${App.appContext.packageName}\n")
        exceptions.add("FIX DATE -> ${Calendar.getInstance(Locale("ru-RU")).time}\n")
        exceptions.add(
            "USER ID -> ${PrefsHelper.getInt(
                App.appContext,
                "lidertrans_settings",
                "user_id"
            )}\n"
        )
        exceptions.add("DEVICE BRAND -> ${Build.BRAND}\n")
        exceptions.add("DEVICE MODEL -> ${Build.MODEL}\n")
        exceptions.add("OS_VERSION -> ${Build.VERSION.RELEASE}\n")
        exceptions.add("BUILD_VERSION -> 2.5.8\n")
        exceptions.add("BUILD_CODE -> 119\n")
        // Optional parts add a line only when they are present, so a report without a message,
        // network status, headers or request has none of those lines.
        exceptionModel.throwable.message?.let { message ->
            exceptions.add("ERROR MESSAGE -> ${message}\n")
        }
        exceptionModel.networkStatus?.let {
            // The first member of the triple picks Good or Bad; the other two are printed as they
            // are.
            exceptions.add("NETWORK STATUS -> ${if (it.first) "Good" else "Bad"}, ${it.second}, ${it.third}\n")
        }
        exceptionModel.headers?.let {
            exceptions.add("${it}\n")
        }
        exceptionModel.request?.let {
            exceptions.add("${it}\n")
        }
        exceptions.add("\n===============STACKTRACE===============\n\n")
        // One line is added for each frame of the top throwable only; frames of its cause are not
        // included.
        exceptionModel.throwable.stackTrace.forEach { exceptions.add("${it}\n") }
        // The title is Driver alone, or Driver, a newline and the message; a message of timeout
        // gives the two lines Driver and timeout.
        val name = StringBuilder("Driver")
        exceptionModel.throwable.message?.let { message ->
            name.append("\n")
            name.append(message)
        }
        DriverDatabaseHolder.database.appExceptionDao().insert(
            AppException(
                text = name.toString(),
                type = exceptionModel.type,
                text2 = ApiClient.gson.toJson(exceptions)
            )
        )
    }
}
