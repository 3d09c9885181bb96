/*
 * Maps integer codes to bid point kinds with display titles; fromCode throws
 * NoSuchElementException when no code matches, such as 3.
 */
package ru.ixdavia.lidertrans.data.enums

enum class BidPointType (
    val code: Int,
    val title: String
){
    LoadPoint(1, "Точка погрузки"),
    UnloadPoint(2, "Точка выгрузки"),
    FromPoint(10, "Точка отправления"),
    ToPoint(20,"Точка прибытия");

    companion object{
        fun fromCode(code: Int): BidPointType{
            return values().first { value -> value.code == code }
        }
    }
}
