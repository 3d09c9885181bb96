/*
 * Completeness flag coded 0 or 10; fromCode throws NoSuchElementException for any other code.
 */
package ru.ixdavia.lidertrans.data.enums

enum class CompletenessType (
    val code: Int,
    val title: String
){
    Incomplete(0, "Некомплект"),
    Complete(10, "Комплект");

    companion object{
        fun fromCode(code: Int): CompletenessType{
            return values().first { value -> value.code == code }
        }
    }
}
