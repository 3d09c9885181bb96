/*
 * Drives the repair history screen through three network interactors, each created lazily on first
 * use and then reused. loadHistory fetches the list and sends either the error text or the
 * non-null list to the attached view. finishRepair and reportArrival each send one item, show any
 * error, and on success call loadHistory(true) so the list shows the new state.
 */
package app.repairhistory

import app.base.BasePresenter
import app.remote.calls.GetRepairHistoryInteractor
import app.remote.calls.ArrivedInServiceInteractor
import app.remote.calls.EndRepairInServiceInteractor
import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel

class RepairHistoryPresenter : BasePresenter<HistoryView>(), HistoryContract {

    /**
     * Read by the fragment's endless scroll listener to decide whether more items can be loaded.
     */
    override var totalCount = 0
    override var isHasMore = false

    private val loadHistoryUseCase: GetRepairHistoryInteractor by lazy { GetRepairHistoryInteractor() }
    private val arrivalUseCase: ArrivedInServiceInteractor by lazy { ArrivedInServiceInteractor() }
    private val finishRepairUseCase: EndRepairInServiceInteractor by lazy { EndRepairInServiceInteractor() }

    override fun loadHistory(byPassCache: Boolean) {
        // On failure the view shows the error and keeps its list, as it does on a null list; view
        // is null once detached.
        loadHistoryUseCase.execute { result ->
            result.fold({
                view?.showError(it)
            },{
                if (it != null) {
                    view?.showRepairs(it)
                }
            })
        }

    }

    /**
     * Errors end at the view; success triggers a fresh load rather than changing the item in
     * place.
     */
    override fun finishRepair(item: RepairServiceCheckModel) {
        finishRepairUseCase.execute(item) { result ->
            result.fold({
                view?.showError(it)
            }, {
                loadHistory(true)
            })
        }
    }

    override fun reportArrival(item: RepairServiceCheckModel) {
        arrivalUseCase.execute(item) { result ->
            result.fold({
                view?.showError(it)
            }, {
                loadHistory(true)
            })
        }
    }
}
