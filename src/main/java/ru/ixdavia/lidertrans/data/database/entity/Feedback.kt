/*
 * Holds a feedback message, its theme id and optional photos; id is not part of equality.
 */
package ru.ixdavia.lidertrans.data.database.entity

data class Feedback(
    val photos: String? = null,
    val message: String,
    val themeId: Long
) {
    var id: Long = 0
}
