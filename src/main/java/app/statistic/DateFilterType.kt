package app.statistic

/**
 * Which end of a date range a picker edits: the start date or the end date.
 */
enum class DateFilterType {
    START,
    END
}
