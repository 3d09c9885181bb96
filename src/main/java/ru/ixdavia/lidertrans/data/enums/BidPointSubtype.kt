/*
 * Point subtype with one value; fromCode throws NoSuchElementException for any code other than 10.
 */
package ru.ixdavia.lidertrans.data.enums

enum class BidPointSubtype (
    val code: Int,
    val title: String
){
    Port(10, "Паромная переправа");
    companion object{
        fun fromCode(code: Int): BidPointSubtype{
            return values().first { value -> value.code == code }
        }
    }
}
