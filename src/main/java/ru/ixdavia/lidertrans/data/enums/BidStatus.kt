/*
 * Bid lifecycle states keyed by spaced integer codes; fromCode finds the matching state and throws
 * NoSuchElementException for unlisted codes such as 30.
 */
package ru.ixdavia.lidertrans.data.enums

enum class BidStatus (
    val code: Int,
    val title: String
) {
    Waiting(0, "Черновик"),
    InQueue(10, "В очереди"),
    Executing(20,"Выполняется"),
    Done(100, "Выполнено"),
    DoneForced(110, "Принудительно завершена"),
    Filling(120, "На заполнении");

    companion object{
        fun fromCode(code: Int): BidStatus{
            return values().first { value -> value.code == code }
        }
    }
}
