package app.incident

import androidx.lifecycle.LiveData
import mvp.Presenter
import ru.ixdavia.lidertrans.data.models.BidModel
import ru.ixdavia.lidertrans.data.network.dto.DataForCreateIncident
import ru.ixdavia.lidertrans.data.network.dto.ReasonModel

/** The incident form's state (form data, chosen reason, current trip) and its actions. */
interface IncidentPresenter : Presenter<IncidentView> {
    val loadingState: LiveData<Boolean>
    val incidentData: LiveData<DataForCreateIncident>
    val reasonData: LiveData<ReasonModel?>
    val bidData: LiveData<BidModel?>
    fun selectReason(position: Int)
    fun createIncident()
    fun refresh()
}
