package app.storage

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the dates the servers send: ISO-8601 ("2024-05-01T10:00:00", with or without fractional
 * seconds, with "Z", "+03:00" or "+0300", or a space instead of the T), a plain "2024-05-01", and
 * the shown forms "01.05.2024 10:00" / "01.05.2024". A date without an offset is local time.
 * Anything else gives null.
 */
object DateParser {

    private val iso = Regex(
        """(\d{4}-\d{2}-\d{2})(?:[T ](\d{2}:\d{2})(:\d{2})?(?:\.(\d+))?\s*(Z|[+-]\d{2}:?\d{2})?)?"""
    )
    private val shown = listOf("dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy HH:mm", "dd.MM.yyyy")

    fun parse(value: String?): Date? {
        val text = value?.trim() ?: return null
        iso.matchEntire(text)?.let { match ->
            val (date, time, seconds, fraction, zone) = match.destructured
            val millis = fraction.take(3).padEnd(3, '0')
            val normal = "${date}T${time.ifEmpty { "00:00" }}${seconds.ifEmpty { ":00" }}.$millis"
            return if (zone.isEmpty()) {
                parseWith("yyyy-MM-dd'T'HH:mm:ss.SSS", normal)
            } else {
                val offset = if (zone == "Z") "+0000" else zone.replace(":", "")
                parseWith("yyyy-MM-dd'T'HH:mm:ss.SSSZ", normal + offset)
            }
        }
        for (pattern in shown) {
            parseWith(pattern, text)?.let { return it }
        }
        return null
    }

    private fun parseWith(pattern: String, text: String): Date? {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.isLenient = false
        val position = ParsePosition(0)
        return format.parse(text, position)?.takeIf { position.index == text.length }
    }
}
