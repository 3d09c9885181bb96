package app.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.formatDate(format: String, locale: Locale = Locale.getDefault()): String {
    return SimpleDateFormat(format, locale).format(this)
}

/**
 * Without a pattern the date is given in the server's form (e.g. 2024-05-01T10:00:00+0300).
 */
fun Date.formatDate(locale: Locale = Locale.getDefault()): String {
    // Pattern Z yields an offset such as +0300. Any "GMT" text is then removed from the result.
    var iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale).format(this)
    iso = iso.replace("GMT", "")
    return iso
}
