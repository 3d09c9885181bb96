package app.statistic

import mvp.Presenter
import java.util.Date

/** Loads the statistics for the chosen date range; a section opens its list. */
interface StatisticPresenter : Presenter<StatisticView> {
    fun onSectionSelected(section: Int)
    fun setFromDate(date: Date)
    fun setToDate(date: Date)
    fun getDate(filterDateType: DateFilterType): Date
    fun loadStatistics(forceReload: Boolean = false)
}
