/*
 * Holds an exception's text, type and second text; id is not part of equality.
 */
package ru.ixdavia.lidertrans.data.database.entity

import ru.ixdavia.lidertrans.data.enums.ExceptionType

data class AppException(
    val text: String,
    val type: ExceptionType,
    val text2: String
) {
    var id: Long = 0
}
