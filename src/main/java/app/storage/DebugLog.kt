/*
 * Writes debug-level log lines under one fixed tag, logging a null message as emptyString().
 */
package app.storage

import android.util.Log
import app.ext.emptyString

object DebugLog {
    fun logDebug(description: String, message: String?) {
        Log.d("DEBUG_LOG", "$description:   ${message ?: emptyString()}")
    }
}
