/*
 * Runs once at process start: it stores the application context in the companion so code without a
 * Context can reach it, creates the location notification channel on Android 8.0 and later,
 * registers a connectivity receiver and applies the saved theme. The context assignment has to
 * come before every later step in onCreate.
 */
package ru.ixdavia.lidertrans

import app.core.AnalyticsUtils
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import app.state.AppState
import android.app.Application
import receiver.ConnectivityReceiver
import app.storage.PrefsHelper

class App : Application() {
    companion object {
        private lateinit var context: Context

        // The app context under the two forms the callers use.
        val appContext: Context
            @JvmName("appContextValue") get() = context

        fun getAppContext(): Context = context
    }

    override fun onCreate() {
        super.onCreate()

        // Set first so anything in the rest of onCreate can read App.appContext; reading
        // it before this line throws, because the property is lateinit.
        context = this.applicationContext

        createLocationChannel()

        // No reference to the receiver is kept, so nothing here can unregister it; it stays
        // registered while the process lives.
        registerReceiver(ConnectivityReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // The theme flag is read from the "lidertrans_settings" preferences under the key
        // "app_theme" and handed straight to AppState.
        AppState.applyTheme(
                PrefsHelper.getBoolean(
                        this.applicationContext,
                        "lidertrans_settings",
                        "app_theme"
                )
        )
    }

    private fun createLocationChannel() {
        //создаем канал для уведомлений LocationService на Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(Context.NOTIFICATION_SERVICE).let {
                val mNotificationManager = it as NotificationManager
                // A channel persists once it is created, so this lookup means the analytics event
                // and the creation run only when the channel is missing. The id searched for must
                // match ncid below.
                val channel = mNotificationManager.notificationChannels.firstOrNull { x ->
                    x.id == "ru.ixdavia.lidertrans.services.LocationService"
                }
                if (channel == null) {
                    AnalyticsUtils.trackEvent(
                        "CreateNotificationChannel", "Location"
                    )

                    val ncid = "ru.ixdavia.lidertrans.services.LocationService"
                    val name = getString(R.string.location_service_content)
                    val description = getString(R.string.location_service_description)
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val mChannel = NotificationChannel(ncid, name, importance)
                    mChannel.description = description
                    mNotificationManager.createNotificationChannel(mChannel)
                }
            }
        }
    }
}
