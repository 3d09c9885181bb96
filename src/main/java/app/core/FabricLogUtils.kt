/*
 * Sends diagnostic records to Firebase Realtime Database. allLogs builds a status snapshot from
 * the current bid in the local database, AppHelper's route and permission checks, and saved
 * preferences, then pushes it under statuses. sendFcmToken pushes the saved user name and FCM
 * token under fcm_tokens. Each push creates a new child with a generated key, so repeated calls
 * add records rather than replacing one.
 */
package app.core

import android.os.Build
import app.api.ApiClient
import app.database.DriverDatabaseHolder
import app.ext.formatDate
import app.storage.PrefsHelper
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.models.AppFcmToken
import ru.ixdavia.lidertrans.data.models.AppStatusLog
import ru.ixdavia.lidertrans.data.models.BidPoint
import java.util.Date

object FabricLogUtils {

    fun allLogs() {
        // No dispatcher is given, so this runs on the default dispatcher and the database read
        // happens off the caller's thread.
        GlobalScope.launch {
            val bid = DriverDatabaseHolder.database.currentBidDao().currentBid
            var pointsCount = 0
            var hasRoute = false
            var hasCurrentBid = false
            // With no current bid, all three values stay at their defaults: zero points, no route
            // and no bid.
            bid?.let {
                // Points are stored as a JSON string; an empty string is not parsed and leaves the
                // count at zero.
                if (it.points.isNotEmpty()) {
                    pointsCount = ApiClient.gson.fromJson<List<BidPoint>>(
                        it.points,
                        object : TypeToken<List<BidPoint>>() {}.type
                    ).size
                }
                if (!AppHelper.getBidRouteContent().isNullOrEmpty()) {
                    hasRoute = true
                }
                hasCurrentBid = true
            }
            // True when at least one of the three permissions is denied; the trailing false
            // changes nothing.
            var permissionDenied =
                AppHelper.isStoragePermissionDenied() || AppHelper.isCameraPermissionDenied() ||
                        AppHelper.isLocationPermissionDenied() || false
            val database = FirebaseDatabase.getInstance()
            val myRef = database.getReference("statuses")
            val key = myRef.push().key
            key?.let {
                myRef.child(it).setValue(
                    AppStatusLog(
                        date = Date().formatDate("dd.MM.yyyy HH:mm"),
                        driver = PrefsHelper.getString(App.appContext, "lidertrans_settings", "userName") ?: "",
                        os = Build.VERSION.SDK_INT,
                        isBid = hasCurrentBid,
                        pointsCount = pointsCount,
                        segments = hasRoute,
                        permissions = permissionDenied,
                        gpsHighAccuracy = AppHelper.isAnyLocationProviderDisabled()
                    )
                )
            }
        }
    }

    fun sendFcmToken() {
        try {
            val name = PrefsHelper.getString(App.appContext, "lidertrans_settings", "userName")
            val token = PrefsHelper.getString(App.appContext, "lidertrans_settings", "fcm_token")
            // Nothing is sent unless both the name and the token are saved.
            if (name == null) return
            if (token == null) return
            val database = FirebaseDatabase.getInstance()
            val myRef = database.getReference("fcm_tokens")
            myRef.push().key?.let { key ->
                myRef.child(key).setValue(
                    AppFcmToken(
                        token = token,
                        user = name
                    )
                )
            }
        } catch (e: Exception) {
            // Only exceptions thrown while reading preferences or starting the write land here;
            // setValue returns a Task, so a failed write is not caught.
            AnalyticsUtils.trackEvent("sendFcmToken", e.localizedMessage)
        }
    }
}
