package app.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import text.strings.replaceString

fun Date.toFormat(format: String, locale: Locale = Locale.getDefault()): String {
    return SimpleDateFormat(format, locale).format(this)
}

fun Date.toIso(locale: Locale = Locale.getDefault()): String {
    // Pattern Z yields an offset such as +0300. Any "GMT" text is then removed from the result.
    var iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale).format(this)
    iso = iso.replaceString("GMT", "")
    return iso
}
