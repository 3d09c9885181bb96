/*
 * Maps integer feedback codes to types with Russian titles; fromCode throws NoSuchElementException
 * on unknown codes.
 */
package ru.ixdavia.lidertrans.data.enums

enum class FeedbackType(val code: Int, val title: String) {
    Other(0, "Другое"),
    CommonStatistcs(10, "Общая статистика"),
    StatisticsByBid(20, "Статистика по заявке");

    companion object {
        fun fromCode(code: Int): FeedbackType = values().first { it.code == code }
    }
}
