/*
 * Runs the bid screen as one lazily created presenter. loadBids checks the network flag and then
 * fetches either the current or the next bid. Only the current bid is kept in currentBid.
 * showBidActions and showNextActionDialog both walk that bid's lostPoints in order to find the
 * first point still needing an action: the first sets the button text, the second shows a
 * confirmation that starts the matching interactor call. Each action toggles progress, sends
 * failures to the view, and on success reloads through loadBids, so the screen is rebuilt from
 * server data after every step.
 */
package bid

import android.os.Handler
import android.view.View
import app.bidmap.BidMapPresenter
import app.home.MainPresenter
import app.remote.calls.LoadBidRouteInteractor
import app.remote.calls.GetCurrentBidInteractor
import app.remote.calls.StartLoadingUnloadingInteractor
import app.remote.calls.GetNextBidInteractor
import app.remote.calls.GetContactsInteractor
import app.remote.calls.FinishLoadingUnloadingInteractor
import app.remote.calls.VisitPointInteractor
import app.remote.calls.TakePartnerBidInteractor
import app.remote.calls.TakeBidInteractor
import app.remote.calls.DeclineBidInteractor
import app.state.BidState
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import app.base.BasePresenter
import app.ids.ViewIds
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.BidPointSubtype
import ru.ixdavia.lidertrans.data.enums.BidPointType
import ru.ixdavia.lidertrans.data.enums.BidType
import ru.ixdavia.lidertrans.data.enums.BidTypeBack
import ru.ixdavia.lidertrans.data.models.BidModel
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.presentation.root.MainActivity

class CurrentBidPresenter private constructor() : BasePresenter<BidView>(), BidPresenter {
    companion object {
        /**
         * Created on first access; the private constructor forces every caller through it, so
         * currentBid, bidType and loading are shared by whichever view is attached.
         */
        val instance: CurrentBidPresenter by lazy {
            CurrentBidPresenter()
        }
    }

    /**
     * Set by loadCurrentBid and loadNextBid and cleared in their callbacks. A second load while
     * one is in flight is dropped, not queued; the action methods do not check it.
     */
    private var loading = false
    /**
     * Holds the last bid from the current-bid call, or null after an error or when there is none.
     * It is read by the action, temperature and contacts methods; loadNextBid never sets it.
     */
    private var currentBid: BidModel? = null
    private val contactsUseCase: GetContactsInteractor = GetContactsInteractor()

    private val loadRouteUseCase: LoadBidRouteInteractor = LoadBidRouteInteractor()

    private val currentBidUseCase: GetCurrentBidInteractor = GetCurrentBidInteractor()

    private val nextBidUseCase: GetNextBidInteractor = GetNextBidInteractor()
    private val takePartnerBidUseCase: TakePartnerBidInteractor = TakePartnerBidInteractor()
    private val confirmUseCase: TakeBidInteractor = TakeBidInteractor()

    private val declineUseCase: DeclineBidInteractor = DeclineBidInteractor()

    private val visitPointUseCase: VisitPointInteractor = VisitPointInteractor()

    private val startUnloadingUseCase: StartLoadingUnloadingInteractor = StartLoadingUnloadingInteractor()

    private val unloadUseCase: FinishLoadingUnloadingInteractor = FinishLoadingUnloadingInteractor()


    /**
     * Kept from the last loadBids call so that action callbacks reload the same tab.
     */
    private var bidType: BidType = BidType.CURRENT

    /**
     * Uses MainActivity's cached progress bar rather than this presenter's view; it hides the bar
     * and asks the map and main presenters to redraw only after the route call returns.
     */
    fun showProgressAndReload() {
        val statusBar = MainActivity.instance?.findViewCached(ViewIds.progressBar)
        statusBar?.visibility = View.VISIBLE
        loadRouteUseCase.execute {
            val progressBar = MainActivity.instance?.findViewCached(ViewIds.progressBar)
            progressBar?.visibility = View.GONE
            BidMapPresenter.instance.loadRoute()
            MainPresenter.instance.updateMapObjects()
        }
    }


    /**
     * reason is the text entered in the dialog opened by onRejectClick; a successful decline
     * reloads with reload false.
     */
    private fun rejectBid(reason: String) {
        view?.showProgress(true)
        declineUseCase.execute(reason) {
            view?.showProgress(false)
            it.either({
                view?.showError(it)
            }, {
                loadBids(bidType, false)
            })
        }
    }

    /**
     * reload is handed to the interactor unchanged; the loading guard makes overlapping calls
     * return immediately.
     */
    private fun loadCurrentBid(reload: Boolean) {
        if (loading) return
        loading = true
        view?.showProgress(true)
        currentBidUseCase.execute(reload) {
            loading = false
            view?.showProgress(false)
            it.either({
                // On failure the bid is marked inactive and cleared, so a later
                // showNextActionDialog only shows the no-current-bid toast.
                BidState.setBidActive(false)
                currentBid = null
                view?.showError(it)
                view?.showToast(it)
            }, { result ->
                val bidModel = result?.bidModel
                currentBid = bidModel
                if (bidModel != null) {
                    showBidActions()
                    view?.showBid(bidModel)
                    // For a trip bid, an autoEnterDate on the first ToPoint means arrival was
                    // already recorded, so the driver is told to finish the trip bid and accept
                    // the next main bid; later ToPoints are not checked.
                    if (bidModel.bidType == BidTypeBack.TripBid) {
                        val lostPoints = bidModel.lostPoints
                        if (lostPoints != null) {
                            val point = lostPoints.firstOrNull { it.pointType == BidPointType.ToPoint }
                            if (point != null && point.autoEnterDate != null) {
                                view?.showError("Вы на месте, завершите заявку на перегон и примите следующую основную заявку")
                            }
                        }
                    }
                    // The route is refetched when the result asks for it or when this driver is
                    // not yet active in the bid.
                    if (result.isNeedGetRoute || !bidModel.currentDriverIsActiveInBid) {
                        showProgressAndReload()
                    }
                } else {
                    // Reached when the call succeeded but carried no bid, including a null result
                    // through the safe call above.
                    BidState.setBidActive(false)
                    currentBid = null
                    view?.showToast(App.appContext.getString(R.string.not_current_bid))
                }
            })
        }
    }

    /**
     * Only shows the next bid; currentBid and the action button stay tied to the current bid.
     */
    private fun loadNextBid() {
        if (loading) return
        loading = true
        view?.showProgress(true)
        nextBidUseCase.execute {
            loading = false
            view?.showProgress(false)
            it.either({
                view?.showError(it)
                view?.showToast(it)

            }, {
                if (it == null) {
                    view?.showToast(App.appContext.getString(R.string.not_next_bid))
                } else
                    view?.showBid(it)
            })
        }
    }

    private fun confirmUnload() {
        view?.showProgress(true)
        unloadUseCase.execute {
            view?.showProgress(false)
            it.either({
                view?.showError(it)
            }, {
                // Keeps every point that lacks either an enter date or a load/unload date.
                // Example: three points, the first two with both dates and the last entered but
                // not yet unloaded in the stored bid, leave one remaining point, so the branch
                // below is taken if it has a planVisitTime.
                val remaining = currentBid?.lostPoints?.filter { point ->
                    !(point.enterDate != null && point.loadUnloadDate != null)
                }
                // Only the last, already entered point is left: the bid is done
                if (remaining != null && remaining.size == 1 && remaining.first().enterDate != null
                    && remaining.first().planVisitTime != null
                ) {
                    // Removes the last_update_bid_route entry from the lidertrans_settings
                    // preferences before the delayed reload.
                    PrefsHelper.remove(App.appContext, "lidertrans_settings", "last_update_bid_route")
                    view?.showToast(App.appContext.getString(R.string.not_current_bid))
                    // The reload waits one second after the toast and passes only bidType.
                    Handler().postDelayed({ loadBids(bidType) }, 1000L)
                } else {
                    loadBids(bidType, true)
                }
            })
        }

    }

    /**
     * Not active in the bid shows the take-partner button with reject hidden. Active but not
     * started shows confirm, with reject shown only when declined is false; a null declined hides
     * it. Otherwise the first incomplete point decides the button.
     */
    private fun showBidActions() {
        if (currentBid == null) {
            return
        } else if (currentBid?.currentDriverIsActiveInBid == false) {
            view?.setSendButton(BidAction.TAKE_PARTNER_BID.text)
            view?.setRejectVisibility(View.GONE)
        } else if (currentBid?.currentDriverIsActiveInBid == true && currentBid?.startExecutingTime == null) {
            view?.setSendButton(BidAction.CONFIRM.text)
            if (!(currentBid?.declined ?: true))
                view?.setRejectVisibility(View.VISIBLE)
            else
                view?.setRejectVisibility(View.GONE)
        } else {
            view?.setRejectVisibility(View.GONE)
            // Index of the final point, or -1 when lostPoints is null or empty, so the
            // start-unloading check below cannot match then.
            val last = (currentBid?.lostPoints?.size ?: 0) - 1
            // forEachIndexed is inline, so each return below leaves showBidActions itself; only
            // the first point needing an action sets the button. If every point is complete, the
            // button keeps its previous text.
            currentBid?.lostPoints?.forEachIndexed { index, point ->
                if (point.enterDate == null) {
                    when (point.pointType) {
                        BidPointType.LoadPoint -> {
                            view?.setSendButton(BidAction.LOAD_VISIT.text)

                        }
                        BidPointType.UnloadPoint -> {
                            view?.setSendButton(BidAction.UNLOAD_VISIT.text)

                        }
                        BidPointType.FromPoint -> {
                            if (point.subtype == BidPointSubtype.Port) {
                                view?.setSendButton("На точке убытия парома")

                            } else
                                view?.setSendButton(BidAction.LOAD_VISIT.text)

                        }
                        BidPointType.ToPoint -> {
                            if (point.subtype == BidPointSubtype.Port) {
                                view?.setSendButton("На точке убытия парома")

                            } else
                                view?.setSendButton("Прибыл")
                        }
                    }
                    return
                }
                // Only on the current tab and only for the final point: after entering it, the
                // driver must mark the start of unloading before finishing. Example: with three
                // points, last is 2, so point 2 entered without startOfLoadingUnloadingDate gets
                // the start-unloading button.
                if (bidType == BidType.CURRENT && last == index && point.startOfLoadingUnloadingDate == null) {
                    view?.setSendButton("Начали выгружать")
                    return
                }
                // The point has been entered but not yet loaded or unloaded, so the button offers
                // finishing it for its type.
                if (point.loadUnloadDate == null) {
                    when (point.pointType) {
                        BidPointType.LoadPoint -> {
                            view?.setSendButton(BidAction.LOAD.text)

                        }
                        BidPointType.UnloadPoint -> {
                            view?.setSendButton(BidAction.UNLOAD.text)

                        }
                        BidPointType.FromPoint -> {
                            if (point.subtype == BidPointSubtype.Port) {
                                view?.setSendButton("На точке прибытия парома")

                            } else
                                view?.setSendButton(BidAction.LOAD.text)

                        }
                        BidPointType.ToPoint -> {
                            if (point.subtype == BidPointSubtype.Port) {
                                view?.setSendButton("На точке прибытия парома")

                            } else
                                view?.setSendButton("Завершить заявку на перегон")
                        }
                    }

                    return
                }
            }


        }
    }

    /**
     * On success the bid is reloaded with reload true so the button moves on to the finish step.
     */
    private fun startUnloading() {
        view?.showProgress(true)
        startUnloadingUseCase.execute {
            view?.showProgress(false)
            it.either({
                view?.showError(it)
            }, {
                loadBids(bidType, true)
            })
        }
    }


    /**
     * Takes the bid by id. On success it reloads the route instead of the bid and tells the view
     * after 500 ms; callers only reach it when currentBid is set.
     */
    private fun startBid() {
        view?.showProgress(true)
        confirmUseCase.execute(currentBid!!.bidId) {
            view?.showProgress(false)
            it.either({
                view?.showError(it)
            }, {
                showProgressAndReload()
                Handler().postDelayed({ view?.onBidStarted() }, 500L)
            })
        }
    }


    /**
     * A successful take reloads the bid, and the button then follows the bid's active and started
     * state.
     */
    private fun takePartnerBid() {
        view?.showProgress(true)
        takePartnerBidUseCase.execute(currentBid!!.bidId) {
            view?.showProgress(false)
            it.either({
                view?.showError(it)
            }, {
                loadBids(bidType, true)
            })
        }
    }

    /**
     * No point is passed in; the interactor alone determines which point is marked visited.
     */
    private fun visitNextPoint() {
        view?.showProgress(true)
        visitPointUseCase.execute {
            view?.showProgress(false)
            it.either({
                view?.showError(it)
            }, {
                loadBids(bidType, true)
            })
        }

    }

    /**
     * Follows the same order of checks as showBidActions, so the dialog matches the button text; a
     * change to either needs the same change in the other.
     */
    override fun showNextActionDialog() {
        if (currentBid == null) {
            view?.showToast(App.appContext.getString(R.string.not_current_bid))
            return
        }
        if (currentBid!!.currentDriverIsActiveInBid == false) {
            val model = ConfirmModel(
                title = "Заявка",
                message = "Вы действительно хотите взять заявку?",
                info = "ВАЖНО!!!\nСтарайтесь отмечаться на точках своевременно!\nЭто влияет на оценку Вашей работы в приложении!"
            )
            view?.showConfirmWithCallback(model) { takePartnerBid() }
            return
        } else if (currentBid!!.startExecutingTime == null) {
            val model = ConfirmModel(
                title = "Заявка",
                message = "Вы действительно хотите начать заявку?",
                info = "ВАЖНО!!!\nСтарайтесь отмечаться на точках своевременно!\nЭто влияет на оценку Вашей работы в приложении!"
            )
            view?.showConfirmWithCallback(model) { startBid() }
            return
        }
        // Same last-index rule as showBidActions: -1 when there are no points.
        val last = (currentBid!!.lostPoints?.size ?: 0) - 1
        currentBid!!.lostPoints?.forEachIndexed { index, point ->
            if (point.enterDate == null) {
                val dialogText = when (point.pointType) {
                    BidPointType.ToPoint -> {
                        // canAutoStartNextBid only changes the wording; the action is still
                        // visitNextPoint.
                        if (currentBid!!.canAutoStartNextBid) {

                            "Вы прибыли на загрузку! Основная заявка будет начата автоматически!"
                        } else
                            "Вы действительно хотите выполнить это действие?"
                    }
                    else -> {
                        "Вы действительно хотите выполнить это действие?"
                    }
                }
                val model = ConfirmModel(
                    title = "Заявка",
                    message = dialogText,
                    info = "ВАЖНО!!!\nСтарайтесь отмечаться на точках своевременно!\nЭто влияет на оценку Вашей работы в приложении!"
                )
                view?.showConfirmWithCallback(model) { visitNextPoint() }
                return
            }
            // No return is needed here, because index equals last only on the final iteration.
            if (bidType == BidType.CURRENT && index == last && point.startOfLoadingUnloadingDate == null) {
                val model = ConfirmModel(
                    title = "Заявка",
                    message = "Вас действительно начали выгружать?",
                    info = "ВАЖНО!!!\nСтарайтесь отмечаться на точках своевременно!\nЭто влияет на оценку Вашей работы в приложении!"
                )
                view?.showConfirmWithCallback(model) {
                    startUnloading()
                }
            } else if (point.loadUnloadDate == null) {
                val model = ConfirmModel(
                    title = "Заявка",
                    message = "Вы действительно хотите выполнить это действие?",
                    info = "ВАЖНО!!!\nСтарайтесь отмечаться на точках своевременно!\nЭто влияет на оценку Вашей работы в приложении!"
                )
                view?.showConfirmWithCallback(model) {
                    confirmUnload()
                }
                return
            }
        }

    }

    /**
     * The reason typed into the dialog is passed unchanged to rejectBid.
     */
    override fun onRejectClick() {
        val model = ConfirmModel(
            title = "Заявка",
            message = "Вы действительно хотите отказатся от заявки?", info = null
        )
        view?.showConfirmWithReason(model) {
            rejectBid(it)
        }
    }

    /**
     * bidType is stored before the network check, so even an offline call changes the tab that
     * later reloads use. BidType values other than CURRENT and NEXT load nothing.
     */
    override fun loadBids(bidType: BidType, reload: Boolean) {
        this.bidType = bidType
        if (!NetworkUtils.instance.networkFlag) {
            view?.showError("Нет интернет соединения")
            view?.showToast("Нет интернет соединения")
            return
        }
        when (this.bidType) {
            BidType.CURRENT -> {
                loadCurrentBid(reload)
            }
            BidType.NEXT -> {
                loadNextBid()
            }
            else -> {
            }
        }
    }

    /**
     * Returns null when there is no current bid; otherwise it returns the bid's and the trailer's
     * temperature regimes, and either can be null.
     */
    override fun getTemperatureRegime(): Pair<String?, Double?>? {
        val bid = currentBid ?: return null
        return Pair(
            bid.temperatureRegime,
            bid.trailerTemperatureRegime
        )
    }

    /**
     * On failure the view still gets the current bid's logist, with the contacts list set to null.
     */
    override fun loadContacts() {
        view?.showProgress(true)
        contactsUseCase.execute {
            view?.showProgress(false)
            it.either(
                { view?.showContacts(null, this.currentBid?.logist) },
                { data -> view?.showContacts(data, this.currentBid?.logist) })
        }
    }


}
