package app.incident

import androidx.lifecycle.MutableLiveData
import app.base.BasePresenter
import app.remote.calls.GetCurrentBidInteractor
import app.remote.calls.CreateIncidentInteractor
import app.remote.calls.GetDataForCreateIncidentInteractor
import ru.ixdavia.lidertrans.data.models.BidModel
import ru.ixdavia.lidertrans.data.network.dto.CreateIncidentModel
import ru.ixdavia.lidertrans.data.network.dto.DataForCreateIncident
import ru.ixdavia.lidertrans.data.network.dto.ReasonModel

/** Makes the incident form's presenter, as `PresenterFactory()`. */
internal object PresenterFactory : () -> IncidentPresenter {
    override fun invoke(): IncidentPresenter = IncidentPresenterImpl()
}

/**
 * The incident form: the data for a new incident (trip state and reasons, api/Incident/GetDataForCreate),
 * the current trip's number, the chosen reason, and the create call (api/Incident/Create).
 */
class IncidentPresenterImpl : BasePresenter<IncidentView>(), IncidentPresenter {

    private val dataForCreateLoader = GetDataForCreateIncidentInteractor()
    private val currentBidLoader = GetCurrentBidInteractor()
    private val incidentCreator = CreateIncidentInteractor()

    override val loadingState = MutableLiveData(false)
    override val incidentData = MutableLiveData<DataForCreateIncident>()
    override val reasonData = MutableLiveData<ReasonModel?>(null)
    override val bidData = MutableLiveData<BidModel?>(null)

    override fun refresh() {
        loadingState.value = true
        dataForCreateLoader.execute { result ->
            loadingState.value = false
            result.either({ view?.showMessage(it) }, { data ->
                // The spinner gets the new reasons and selects one, which sets reasonData again.
                incidentData.value = data
            })
        }
        currentBidLoader.execute(false) { result ->
            result.either({ }, { bidData.value = it?.bidModel })
        }
    }

    override fun selectReason(position: Int) {
        reasonData.value = incidentData.value?.reasons?.getOrNull(position)
    }

    override fun createIncident() {
        val data = incidentData.value ?: return
        val reason = reasonData.value ?: return
        loadingState.value = true
        incidentCreator.execute(CreateIncidentModel(data.id, data.incidentType, reason.id)) { result ->
            loadingState.value = false
            result.either({ view?.showMessage(it) }, { view?.showMessage("Инцидент создан") })
        }
    }
}
