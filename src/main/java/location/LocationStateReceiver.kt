package location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Calls onChanged when the location providers are switched on or off.
 */
class LocationStateReceiver(private val onChanged: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        onChanged()
    }
}
