/*
 * String helpers: an empty-string factory, date parsing through DateParser, and HTML-to-Spanned
 * conversion in compact mode.
 */
package app.ext

import android.text.Html
import android.text.Spanned
import java.util.Date
import app.storage.DateParser

fun emptyString() = ""

fun String.toDate(): Date? = DateParser.parse(this)

val String.toDate: Date? get() = toDate()

fun toSpanned(value: String): Spanned {
    return Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT)
}
