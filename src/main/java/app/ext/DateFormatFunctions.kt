package app.ext

import java.util.Date

// The call form formatDate(date[, pattern]) of Date.formatDate().
fun formatDate(date: Date): String = date.formatDate()

fun formatDate(date: Date, pattern: String): String = date.formatDate(pattern)
