package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.storage.NetworkUtils

/**
 * Keeps the app's online flag in step with the device's connectivity.
 */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        NetworkUtils.networkFlag = NetworkUtils.isNetworkConnected(context)
    }
}
