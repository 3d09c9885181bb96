/*
 * Wraps an array of Long ids. It has no SerializedName, so Gson uses the field name "Ids" as the
 * JSON key.
 */
package ru.ixdavia.lidertrans.data.network.dto

data class IdsRequestModel(
    val Ids: Array<Long>
) {
    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IdsRequestModel

        if (!Ids.contentEquals(other.Ids)) return false

        return true
    }

    /**
     * Hashes by content to match equals, so equal arrays give equal hashes, as hashed collections
     * require.
     */
    override fun hashCode(): Int {
        return Ids.contentHashCode()
    }
}
