package bid

import app.update.ProgressView
import ru.ixdavia.lidertrans.data.models.BidModel
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.data.models.Person
import ru.ixdavia.lidertrans.data.network.dto.GetContactsResponse

/**
 * The trip screen as CurrentBidPresenter drives it.
 */
interface BidView : ProgressView {
    fun showError(message: String)
    fun showToast(message: String)
    fun showBid(bidModel: BidModel)
    /** The label of the next-action button; while pending the button waits for the unloading point. */
    fun setSendButton(title: String, pending: Boolean = false)
    fun setRejectVisibility(visibility: Int)
    /** The trip has started: the navigation map opens. */
    fun onBidStarted()
    fun showConfirmWithCallback(confirmModel: ConfirmModel, success: () -> Unit)
    fun showConfirmWithReason(confirmModel: ConfirmModel, success: (message: String) -> Unit)
    fun showContacts(response: GetContactsResponse?, person: Person?)
}
