/*
 * Presenter for a statistics screen that keeps a date range, fetches detailed statistics for that
 * range through the interactor, caches the result, and turns it into summary rows and per-section
 * text lists. Setting or resetting either date marks the cache stale. loadStatistics then either
 * replays the cache or runs a fetch, which toggles progress and shows either an error or the rows.
 * Each row carries a childKey that onSectionSelected maps back to a filtered list of bid strings.
 * The companion holds one shared instance, so the range and cache outlive any single view, and
 * attachView pushes the current dates to each newly attached view.
 */
package app.statistic

import app.base.BasePresenter
import app.ext.emptyString
import app.ext.formatDate
import app.remote.calls.GetDetailedStatisticsInteractor
import java.util.Calendar
import java.util.Date
import ru.ixdavia.lidertrans.data.models.BidStatisticInfo
import ru.ixdavia.lidertrans.data.models.DetailedStatistic
import ru.ixdavia.lidertrans.data.network.dto.StatisticRequestData

class StatisticPresenterImpl : BasePresenter<StatisticView>(), StatisticPresenter {

    private val loader = GetDetailedStatisticsInteractor()
    /**
     * The range starts one month back from now and ends now. It is changed in place by the setters
     * and resetDates.
     */
    private val request = StatisticRequestData(
        fromDate = defaultFromDate(),
        toDate = Date()
    )

    /**
     * Holds the last successful result. It stays null until the first fetch succeeds, and a failed
     * fetch leaves it unchanged.
     */
    private var statistic: DetailedStatistic? = null
    /**
     * Marks the cached statistic as stale after a date change or a forced reload. It is cleared
     * only by a fetch whose range still matches the current one.
     */
    private var needsReload: Boolean = false

    override fun attachView(view: StatisticView) {
        super.attachView(view)
        // Writes the current range into the view on every attach, because the shared instance may
        // already hold dates that were chosen earlier.
        this.view?.setDates(request.fromDate.formatDate("dd.MM.yyyy"), request.toDate.formatDate("dd.MM.yyyy"))
    }

    fun resetDates() {
        request.fromDate = defaultFromDate()
        request.toDate = Date()
        needsReload = true
    }

    override fun onSectionSelected(section: Int) {
        // Before the first successful load, a selection does nothing.
        val statistic = statistic ?: return
        when (section) {
            0 -> view?.showBidList(statistic.bidsData.map {
                "№${it.bidNumber} от ${it.bidEndDate?.formatDate("dd.MM.yyyy")}\n" +
                        "Маршрут: ${it.route}\n"
            })
            1 -> view?.showInspectionActs(statistic.inspectionActs)
            2 -> view?.showViolations(statistic.violations)
            // Sections 3 and 4 split the decline events on more30Minutes. Each event takes the
            // route of the first bid with the same number, or an empty route if no bid matches.
            3 -> view?.showBidList(statistic.declineExecuteBidsEvents.filter { !it.more30Minutes }.map {
                val bidDate = it.fixDate?.formatDate("dd.MM.yyyy")
                val route = statistic.bidsData.firstOrNull { bid ->
                    bid.bidNumber == it.bidNumber
                }?.route ?: emptyString()
                "№${it.bidNumber} от $bidDate\n" +
                        "$route\n"
            })
            4 -> view?.showBidList(statistic.declineExecuteBidsEvents.filter { it.more30Minutes }.map {
                val bidDate = it.fixDate?.formatDate("dd.MM.yyyy")
                val route = statistic.bidsData.firstOrNull { bid ->
                    bid.bidNumber == it.bidNumber
                }?.route ?: emptyString()
                "№${it.bidNumber} от $bidDate\n" +
                        "$route\n"
            })
            // The list holds only bids that have side unloads, while the summary row sums the
            // counts. For example, bids with 2, 0 and 3 side unloads give a row value of 5 and a
            // list of two bids.
            5 -> view?.showBidList(statistic.bidsData.filter { it.sideUnloadsCount > 0 }.map {
                "№${it.bidNumber} от ${it.bidEndDate?.formatDate("dd.MM.yyyy")}\n" +
                        "Маршрут: ${it.route}\n" +
                        "Количество бок.выгрузок: ${it.sideUnloadsCount}\n"
            })
            6 -> view?.showBidList(statistic.bidsData.filter { it.additionalUnloadsCount > 0 }.map {
                "№${it.bidNumber} от ${it.bidEndDate?.formatDate("dd.MM.yyyy")}\n" +
                        "Маршрут: ${it.route}\n" +
                        "Количество доп.точек: ${it.additionalUnloadsCount}\n"
            })
            7 -> view?.showBidList(statistic.bidsData.filter { it.completeDocumentsDates.isNotEmpty() }.map {
                // The text for the first-document day range goes before the bid line, so the
                // bucket heads each entry.
                firstDocumentText(it.firstDocumentDays) +
                        "№${it.bidNumber} от ${it.bidEndDate?.formatDate("dd.MM.yyyy")}\n" +
                        "Маршрут: ${it.route}\n"
            })
            8 -> view?.showBidList(statistic.bidsData.filter { it.loadUnloadRaceInTime }.map {
                "№${it.bidNumber} от ${it.bidEndDate?.formatDate("dd.MM.yyyy")}\n" +
                        "Маршрут: ${it.route}\n"
            })
            9 -> view?.showBidList(statistic.bidsData.filter { it.isShortRace }.map {
                "№${it.bidNumber} от ${it.bidEndDate?.formatDate("dd.MM.yyyy")}\n" +
                        "Маршрут: ${it.route}\n"
            })
        }
    }

    /**
     * Maps days to a bucket. For example, 15 gives the 11–20 text, 21 or more gives the last text,
     * and 0 or a negative value gives an empty prefix.
     */
    private fun firstDocumentText(days: Int) = when (days) {
        in 1..10 -> "Первый документ сдан 1 - 10 дней\n"
        in 11..20 -> "Первый документ сдан 11 - 20 дней\n"
        in 21..Int.MAX_VALUE -> "Первый документ сдан 21 и более дней\n"
        else -> emptyString()
    }

    override fun setFromDate(date: Date) {
        // Marks the cache stale even when the date is unchanged, so the next load always fetches.
        needsReload = true
        request.fromDate = date
    }

    override fun getDate(filterDateType: DateFilterType): Date {
        return when (filterDateType) {
            DateFilterType.START -> request.fromDate
            DateFilterType.END -> request.toDate
        }
    }

    override fun setToDate(date: Date) {
        needsReload = true
        request.toDate = date
    }

    override fun loadStatistics(forceReload: Boolean) {
        if (forceReload) {
            needsReload = true
        }

        // The cached path shows rows at once, with no progress indicator and no network call.
        if (statistic != null && !needsReload) {
            showStatistics()
        } else {
            view?.showProgress(true)
            // A snapshot of the range as it was when the fetch was asked for, compared in the
            // callback with the live request.
            val asked = request.copy()
            loader.execute(request) {
                // Progress is hidden before the outcome is checked, so it clears on both error and
                // success.
                view?.showProgress(false)
                it.either({ error ->
                    view?.showError(error)
                }, { data ->
                    // A date changed while this load ran still asks for a reload.
                    if (asked == request) this.needsReload = false
                    this.statistic = data
                    showStatistics()
                })
            }
        }
    }

    // Section 4 has no summary row; its details are only reachable via onSectionSelected
    private fun showStatistics() {
        // Does nothing until a statistic exists. This covers a call made before any load succeeds.
        val statistic = this.statistic ?: return
        // Each row's childKey equals the section index handled in onSectionSelected, so a selected row
        // opens the matching list.
        val statisticsInfo = mutableListOf<BidStatisticInfo>()
        statisticsInfo += BidStatisticInfo(
            "Всего заявок",
            statistic.bidsData.size.toString(),
            isFullCount = false,
            childKey = 0
        )
        statisticsInfo += BidStatisticInfo(
            "Акты (не)комплектности ТС",
            statistic.inspectionActs.size.toString(),
            isFullCount = false,
            childKey = 1
        )
        statisticsInfo += BidStatisticInfo(
            "Нарушения",
            statistic.violations.size.toString(),
            isFullCount = false,
            childKey = 2
        )

        // Counts only declines that are not more30Minutes. The more30Minutes declines are left out
        // of every row total.
        statisticsInfo += BidStatisticInfo(
            "Отказы от заявок",
            statistic.declineExecuteBidsEvents.count { !it.more30Minutes }.toString(),
            isFullCount = false,
            childKey = 3
        )

        statisticsInfo += BidStatisticInfo(
            "Боковая выгрузка",
            statistic.bidsData.sumBy { it.sideUnloadsCount }.toString(),
            isFullCount = false,
            childKey = 5
        )
        statisticsInfo += BidStatisticInfo(
            "Доп. точки",
            statistic.bidsData.sumBy { it.additionalUnloadsCount }.toString(),
            isFullCount = false,
            childKey = 6
        )
        statisticsInfo += BidStatisticInfo(
            "Сданные документы",
            statistic.bidsData.count { it.completeDocumentsDates.isNotEmpty() }.toString(),
            isFullCount = false,
            childKey = 7
        )
        statisticsInfo += BidStatisticInfo(
            "Работа по приложения",
            statistic.bidsData.count { it.loadUnloadRaceInTime }.toString(),
            isFullCount = false,
            childKey = 8
        )
        statisticsInfo += BidStatisticInfo(
            "Короткий рейс",
            statistic.bidsData.count { it.isShortRace }.toString(),
            isFullCount = false,
            childKey = 9
        )

        view?.showStatisticInfo(statisticsInfo)
    }

    /**
     * Moves the current calendar one month back. Calendar clamps the day when the earlier month is
     * shorter.
     */
    private fun defaultFromDate() = Calendar.getInstance().apply {
        add(Calendar.MONTH, -1)
    }.time


    companion object {
        /**
         * Created on first access and reused afterwards, so all screens share the same dates and
         * cached statistic.
         */
        val instance by lazy { StatisticPresenterImpl() }
    }
}
