/*
 * Hands out one StatisticsViewModelImpl, built on the first getInstance call and shared by all
 * callers.
 */
package statistics

import app.base.BasePresenter

class StatisticsViewModelImpl : BasePresenter<Any>(), StatisticsViewModel {

    companion object {
        private val instance: Lazy<StatisticsViewModelImpl> = lazy{ StatisticsViewModelImpl() }

        fun getInstance() = instance.value
    }
}
