/*
 * Drives the fuel motohours screen as a lazily created singleton, so loaded state outlives
 * detached views. Attaching loads a motohours record with its block event, then burnout info for
 * that event, reusing whatever is already cached. submit has the view fill the record, stamps the
 * fix date and ready flag, stores it with the block event, then clears all state and closes.
 */
package app.fuel.motohours

import app.base.BasePresenter
import app.ext.formatDate
import app.remote.calls.GetFuelBurnoutInfoInteractor
import app.remote.calls.StoreFuelMotohoursInteractor
import app.remote.calls.GetValidFuelMotohoursInteractor
import java.util.Date
import ru.ixdavia.lidertrans.data.database.entity.BlockEvent
import ru.ixdavia.lidertrans.data.database.entity.FuelMotohours
import ru.ixdavia.lidertrans.data.models.DtoFuelBurnoutInfo
import ru.ixdavia.lidertrans.domain.params.ValidFuelMotohours

class MotohoursPresenter private constructor() : BasePresenter<MotohoursView>(), IMotohoursPresenter {

    private var blockEvent: BlockEvent? = null
    private var fuelMotohours: FuelMotohours? = null
    private var burnoutInfo: DtoFuelBurnoutInfo? = null

    private val loadMotohoursInteractor = GetValidFuelMotohoursInteractor()
    private val saveInteractor = StoreFuelMotohoursInteractor()
    private val loadBurnoutInteractor = GetFuelBurnoutInfoInteractor()

    private fun loadBlockData() {
        // blockEvent.data must be non-null numeric text, or this throws before any request is
        // made.
        loadBurnoutInteractor.execute(blockEvent!!.data!!.toLong()) {
            it.fold({
                view?.showError(it)
            }, {
                burnoutInfo = it
                view?.showData(fuelMotohours!!, it!!)
            })
        }
    }

    private fun loadMotohours() {
        loadMotohoursInteractor.execute {
            // A null result clears the cache and closes the screen.
            if (it == null) {
                fuelMotohours = null
                blockEvent = null
                view?.close()
            } else {
                blockEvent = it.blockEvent
                fuelMotohours = it.fuelMotohours
                loadBlockData()
            }
        }
    }

    override fun attachView(view: MotohoursView) {
        super.attachView(view)
        // Nothing loaded: load everything. Record held but burnout missing after a failed fetch:
        // refetch only that. All held: show the cache.
        if (fuelMotohours == null || blockEvent == null) {
            loadMotohours()
        } else {
            if (burnoutInfo == null) {
                loadBlockData()
            } else {
                this.view?.showData(fuelMotohours!!, burnoutInfo!!)
            }
        }
    }

    override fun submit() {
        if (fuelMotohours == null) {
            view?.close()
            return
        }
        if (blockEvent == null) {
            view?.close()
            return
        }
        if (burnoutInfo == null) {
            view?.close()
            return
        }
        // fillFromForm copies the form into the record; false means empty fields and stops the
        // save.
        if (view?.fillFromForm(fuelMotohours!!, burnoutInfo!!) == false) {
            view?.showError("Заполните все поля")
            return
        }
        fuelMotohours?.fixDate = Date().formatDate()
        fuelMotohours?.isReady = true
        saveInteractor.execute(
            ValidFuelMotohours(
                blockEvent!!,
                fuelMotohours!!
            )
        ) {
            // State is reset only after the store call answers, so the next attach loads a fresh
            // record.
            fuelMotohours = null
            blockEvent = null
            burnoutInfo = null
            view?.close()
        }

    }

    companion object {
        private val instance = lazy { MotohoursPresenter() }

        fun getInstance() = instance.value
    }
}
