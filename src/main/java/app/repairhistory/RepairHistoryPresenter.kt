package app.repairhistory

import app.base.BasePresenter
import app.remote.calls.GetRepairHistoryInteractor
import app.remote.calls.ArrivedInServiceInteractor
import app.remote.calls.EndRepairInServiceInteractor
import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel

class RepairHistoryPresenter : BasePresenter<HistoryView>(), HistoryContract {

    override var totalCount = 0
    override var isHasMore = false

    /**
     * Each call object is created on its first use.
     */
    private val repository: GetRepairHistoryInteractor by lazy { GetRepairHistoryInteractor() }
    private val apiClient: ArrivedInServiceInteractor by lazy { ArrivedInServiceInteractor() }
    private val dataSource: EndRepairInServiceInteractor by lazy { EndRepairInServiceInteractor() }

    override fun loadHistory(byPassCache: Boolean) {
        // On failure the view shows the error and keeps its list, as it does on a null list; view
        // is null once detached.
        repository.execute { result ->
            result.fold({
                view?.showError(it)
            },{
                if (it != null) {
                    view?.showRepairs(it)
                }
            })
        }

    }

    override fun checkRepair(item: RepairServiceCheckModel) {
        dataSource.execute(item) { result ->
            result.fold({
                view?.showError(it)
            }, {
                loadHistory(true)
            })
        }
    }

    override fun requestRepair(item: RepairServiceCheckModel) {
        apiClient.execute(item) { result ->
            result.fold({
                view?.showError(it)
            }, {
                loadHistory(true)
            })
        }
    }
}
