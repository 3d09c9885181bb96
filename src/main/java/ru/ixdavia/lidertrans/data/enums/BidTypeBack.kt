/*
 * Bid type codes without titles; fromCode throws NoSuchElementException for codes outside 10, 20,
 * 30 and 40.
 */
package ru.ixdavia.lidertrans.data.enums

enum class BidTypeBack (
    val code: Int
){
    Default(10),
    Separatable(20),
    Multiple(30),
    TripBid(40);

    companion object{
        fun fromCode(code: Int): BidTypeBack{
            return values().first { value -> value.code == code }
        }
    }
}
