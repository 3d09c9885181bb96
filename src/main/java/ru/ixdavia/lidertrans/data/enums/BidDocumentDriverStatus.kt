/*
 * Driver's accept or decline answer on a bid document; fromCode throws NoSuchElementException for
 * any unknown code.
 */
package ru.ixdavia.lidertrans.data.enums

enum class BidDocumentDriverStatus (
    val code: Int,
    val titie: String
) {
    Accepted(0, "Принято"),
    Declined(1,"Не принято");

    companion object{
        fun fromCode(code: Int): BidDocumentDriverStatus{
            return values().first { value -> value.code == code }
        }
    }
}
