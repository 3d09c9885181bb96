package bid

import mvp.Presenter
import ru.ixdavia.lidertrans.data.enums.BidType

/**
 * What the trip screen asks of its presenter.
 */
interface BidPresenter : Presenter<BidView> {
    fun loadBids(bidType: BidType, reload: Boolean = false)
    fun showNextActionDialog()
    fun loadContacts()
    fun onRejectClick()
    /** The trip's temperature regime text and the trailer's temperature, or null without a trip. */
    fun getTemperatureRegime(): Pair<String?, Double?>?
}
