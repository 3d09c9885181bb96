package statistics

import mvp.Presenter

/** The statistics host screen's presenter; the two tabs have their own. */
interface StatisticsViewModel : Presenter<Any>
