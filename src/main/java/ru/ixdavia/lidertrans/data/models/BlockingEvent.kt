/*
 * Pairs a message type with an array of nullable ids.
 */
package ru.ixdavia.lidertrans.data.models

import ru.ixdavia.lidertrans.data.enums.MessageType

data class BlockingEvent constructor(
    val type: MessageType,
    val ids: Array<Int?>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BlockingEvent

        if (type != other.type) return false
        // Compares the arrays element by element, so separate arrays with equal contents count as
        // equal.
        if (!ids.contentEquals(other.ids)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Hashes the array contents so that equal events get equal hash codes.
        result = 31 * result + ids.contentHashCode()
        return result
    }
}
