/*
 * Reports network state in two ways: a global flag set from elsewhere, and live queries of the
 * active connection through ConnectivityManager. getNetworkType and getNetworkSubtype return -1
 * when the context is null, ACCESS_NETWORK_STATE is denied, or nothing is connected. Otherwise
 * they return the active network's type or subtype. getNetworkDetails combines both into a (fast,
 * name, speed text) triple using a fixed table of mobile subtypes.
 */
package app.storage

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetworkUtils {
    /**
     * The JvmName annotations rename the generated getter and setter. This keeps them from
     * clashing on the JVM with the explicit getNetworkFlag and setNetworkFlag below.
     */
    @get:JvmName("networkFlagValue") @set:JvmName("updateNetworkFlag")
    var networkFlag = false

    // The other call forms of the global online flag.
    val instance: NetworkUtils get() = this
    val getInstance: NetworkUtils get() = this
    fun getNetworkFlag() = networkFlag
    fun setNetworkFlag(flag: Boolean) { networkFlag = flag }
    /**
     * Returns only the stored flag, not a live check. isNetworkConnected is the live query.
     */
    fun isNetworkAvailable() = networkFlag

    fun getNetworkType(context: Context?): Int {
        return if (context != null) {
            if (PermissionUtils.isPermissionDenied(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                -1
            } else {
                // The connected check comes first because activeNetworkInfo is null when no
                // network is active, and reading .type would then throw.
                if (isNetworkConnected(context)) {
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo.type
                } else {
                    -1
                }
            }
        } else {
            -1
        }
    }

    fun getNetworkSubtype(context: Context?): Int {
        return if (context != null) {
            if (PermissionUtils.isPermissionDenied(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                -1
            } else {
                if (isNetworkConnected(context)) {
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo.subtype
                } else {
                    -1
                }
            }
        } else {
            -1
        }
    }

    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null)
            return false
        // Any exception from the system service is printed and reported as not connected.
        return try {
            // A denied ACCESS_NETWORK_STATE reads as offline instead of querying the service.
            if (PermissionUtils.isPermissionDenied(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                false
            } else {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // A null activeNetworkInfo means there is no active network, which gives false.
                activeNetworkInfo?.isConnected ?: false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Both queries run on every call. A denied permission gives type -1, which matches neither
     * branch and yields (false, null, null). For example, a mobile connection with subtype LTE
     * gives (true, "NETWORK_TYPE_LTE", "~ 10+ Mbps").
     */
    fun getNetworkDetails(context: Context): Triple<Boolean, String?, String?> {
        val type = getNetworkType(context)
        val subType = getNetworkSubtype(context)
        // Wi-Fi counts as fast with no speed text, whatever the subtype.
        if (type == ConnectivityManager.TYPE_WIFI) {
            return Triple(true, "WIFI", null)
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
            // The first element marks the subtypes this table treats as fast. The third element is
            // a fixed display string, not a measured value. Subtypes not listed fall to else and
            // report "MOBILE" as not fast, with no speed text.
            when (subType) {
                TelephonyManager.NETWORK_TYPE_1xRTT -> return Triple(false, "NETWORK_TYPE_1xRTT", "~ 50-100 kbps")
                TelephonyManager.NETWORK_TYPE_CDMA -> return Triple(false, "NETWORK_TYPE_CDMA", "~ 14-64 kbps")
                TelephonyManager.NETWORK_TYPE_EDGE -> return Triple(false, "NETWORK_TYPE_EDGE", "~ 50-100 kbps")
                TelephonyManager.NETWORK_TYPE_EVDO_0 -> return Triple(true, "NETWORK_TYPE_EVDO_0", "~ 400-1000 kbps")
                TelephonyManager.NETWORK_TYPE_EVDO_A -> return Triple(true, "NETWORK_TYPE_EVDO_A", "~ 600-1400 kbps")
                TelephonyManager.NETWORK_TYPE_GPRS -> return Triple(false, "NETWORK_TYPE_GPRS", "~ 100 kbps")
                TelephonyManager.NETWORK_TYPE_HSDPA -> return Triple(true, "NETWORK_TYPE_HSDPA", "~ 2-14 Mbps")
                TelephonyManager.NETWORK_TYPE_HSPA -> return Triple(true, "NETWORK_TYPE_HSPA", "~ 700-1700 kbps")
                TelephonyManager.NETWORK_TYPE_HSUPA -> return Triple(true, "NETWORK_TYPE_HSUPA", "~ 1-23 Mbps")
                TelephonyManager.NETWORK_TYPE_UMTS -> return Triple(true, "NETWORK_TYPE_UMTS", "~ 400-7000 kbps")

                TelephonyManager.NETWORK_TYPE_EHRPD -> return Triple(true, "NETWORK_TYPE_EHRPD", "~ 1-2 Mbps")
                TelephonyManager.NETWORK_TYPE_EVDO_B -> return Triple(true, "NETWORK_TYPE_EVDO_B", "~ 5 Mbps")
                TelephonyManager.NETWORK_TYPE_HSPAP -> return Triple(true, "NETWORK_TYPE_HSPAP", "~ 10-20 Mbps")
                TelephonyManager.NETWORK_TYPE_IDEN -> return Triple(false, "NETWORK_TYPE_IDEN", "~ 25 kbps")
                TelephonyManager.NETWORK_TYPE_LTE -> return Triple(true, "NETWORK_TYPE_LTE", "~ 10+ Mbps")
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> return Triple(false, "NETWORK_TYPE_UNKNOWN", "MOBILE")
                else -> return Triple(false, "MOBILE", null)
            }
        } else {
            // Any type other than Wi-Fi or mobile, including -1, gives null name and speed and
            // fast set to false.
            return Triple(false, null, null)
        }
    }
}
