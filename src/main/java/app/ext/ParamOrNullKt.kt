/*
 * Reads optional typed values from Gson JsonObjects, turning a missing key or JSON null into
 * Kotlin null, and adds two numeric helpers for converting dp to pixels and rounding doubles.
 */
package app.ext

import android.content.res.Resources
import com.google.gson.JsonObject
import kotlin.math.pow
import kotlin.math.round

/**
 * A missing key and a null value both give null. Other values go through the JsonObject converter.
 */
fun JsonObject.getBooleanOrNull(key: String): Boolean? {
    return if (has(key)) get(key).let { string -> if (string.isJsonNull) null else string.asBoolean } else null
}

fun JsonObject.getDoubleOrNull(key: String): Double? {
    return if (has(key)) get(key).let { string -> if (string.isJsonNull) null else string.asDouble } else null
}

fun JsonObject.getFloatOrNull(key: String): Float? {
    return if (has(key)) get(key).let { string -> if (string.isJsonNull) null else string.asFloat } else null
}

fun JsonObject.getIntOrNull(key: String): Int? {
    return if (has(key)) get(key).let { string -> if (string.isJsonNull) null else string.asInt } else null
}

fun JsonObject.getLongOrNull(key: String): Long? {
    return if (has(key)) get(key).let { string -> if (string.isJsonNull) null else string.asLong } else null
}

fun JsonObject.getStringOrNull(key: String): String? {
    return if (has(key)) get(key).let { string -> if (string.isJsonNull) null else string.asString } else null
}

/**
 * Uses the system display density, so 10 dp at density 2.75 gives 27.5, which toInt truncates to
 * 27 rather than rounding up.
 */
fun Int.dpToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

fun Double.roundToPlaces(places: Int): Double {
    val sqr = 10.0.pow(places)
    // Scales up, rounds to a whole number and scales back: 3.14159 with places 2 gives
    // round(314.159) = 314, then 3.14.
    val rounded = round(this * sqr) / sqr
    return rounded
}
