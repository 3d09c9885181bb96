/*
 * Receives what HistoryContract, a Presenter of this view, produces: loaded repair requests or an
 * error text.
 */
package app.repairhistory

import ru.ixdavia.lidertrans.data.models.RepairRequestHistoryModel

/** The repair-request history cards. */
interface HistoryView {
    fun showRepairs(repairs: List<RepairRequestHistoryModel>)
    fun showError(message: String)
    fun clearViewCache()
}
