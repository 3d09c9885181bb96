/*
 * Holds an integer type and optional data; the body-declared id is not part of equality.
 */
package ru.ixdavia.lidertrans.data.database.entity

data class BlockEvent(
    val type: Int = 0,
    val data: String? = null
) {
    var id: Long = 0
}
