/*
 * Builds one repair request from the view's inputs and sends it, while keeping the list of offered
 * repair services in step with the chosen reasons. All setters write into a single shared
 * RepairRequestCreateModel, which createRepairRequest later submits as it stands. Toggling a
 * reason or the current-repair flag reloads the services filtered by those values, and the chosen
 * service's id is stored back into the model. Network results go back to the view through fold,
 * and each view call is skipped while the view is null.
 */
package repairrequest

import app.base.BasePresenter
import app.remote.calls.CreateRepairRequestInteractor
import app.remote.calls.GetAvailableRepairServicesInteractor
import app.remote.calls.GetDataForCreationRepairInteractor
import java.util.Date
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestReason
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.network.dto.RepairRequestCreateModel
import ru.ixdavia.lidertrans.domain.params.GetAvailableRepairServicesParam

class RepairRequestPresenter : BasePresenter<RepairRequestView>(), RepairRequestContract {

    /**
     * Each interactor is created lazily on first use and then reused for later calls.
     */
    private val availableServicesUseCase by lazy { GetAvailableRepairServicesInteractor() }
    private val dataForCreationUseCase by lazy { GetDataForCreationRepairInteractor() }
    private val createRequestUseCase by lazy { CreateRepairRequestInteractor() }

    /**
     * Values stay here across calls, so an earlier choice persists until it is overwritten.
     */
    private val repairRequest = RepairRequestCreateModel()
    /**
     * Used only as a filter for the services query and never written into the request model.
     */
    private var currentRepair: Boolean = false

    override fun setRepairComments(carComment: String?, trailerComment: String?, refComment: String?, gasComment: String?) {
        repairRequest.driverCarRepairComment = carComment
        repairRequest.driverGasRepairComment = gasComment
        repairRequest.driverRefRepairComment = refComment
        repairRequest.driverTrailerRepairComment = trailerComment
    }

    override fun setEstimatedArrivalDate(date: Date) {
        repairRequest.estimatedArrivalDate = date
    }

    override fun loadDataForCreation() {
        // A successful but null result is ignored, and the view is not updated.
        dataForCreationUseCase.execute { result ->
            result.fold(
                    fnError = { view?.showMessage(it) },
                    fnSuccess = { it?.let { view?.showRequestData(it) } }
            )
        }
    }

    override fun setRepairService(mapObject: MapObject) {
        // Only the object's id is kept, so the other MapObject fields do not reach the request.
        repairRequest.repairServiceId = mapObject.objectId
    }

    override fun createRepairRequest(additional: String) {
        // An arrival date is required only for CurrentRepair. Other types are sent even without a
        // date.
        if (repairRequest.type == DriverRepairRequestType.CurrentRepair && repairRequest.estimatedArrivalDate == null) {
            view?.showMessage("Выберите дату")
            return
        }

        repairRequest.additionalPhoneNumber = additional

        // Progress is switched off first in the callback, so it is cleared on both success and
        // error.
        view?.showProgress(true)

        createRequestUseCase.execute(repairRequest) { result ->
            view?.showProgress(false)

            result.fold(
                    fnError = { view?.showMessage(it) },
                    fnSuccess = { view?.showSuccess() }
            )
        }
    }

    override fun loadAvailableServices() {
        view?.showProgress(true)

        // Uses the reason sum and flag as they are at the time of this call.
        availableServicesUseCase.execute(GetAvailableRepairServicesParam(repairRequest.requestReason, currentRepair)) { result ->
            view?.showProgress(false)

            result.fold(
                    fnError = { view?.showMessage(it) },
                    fnSuccess = { it?.let { view?.showRepairServices(it.map {
                        // Each service becomes a REPAIR_SERVICE map object positioned at its
                        // geozone coordinates, with the unused fields set to null.
                        MapObject(
                                it.id,
                                it.name,
                                null,
                                it.description,
                                it.geozone.latitude,
                                it.geozone.longitude,
                                MapObjectType.REPAIR_SERVICE,
                                null,
                                null,
                                null)
                    }) } }
            )
        }
    }

    // The request reason is kept as the sum of the ids of all selected reasons
    override fun onRepairReasonToggled(id: Int, checked: Boolean) {
        // Checking car and then ref gives Car.id + Ref.id, and unchecking ref subtracts Ref.id
        // again to leave Car.id. Any other id leaves the sum unchanged.
        when (id) {
            R.id.cb_car_reason -> if (checked) {
                repairRequest.requestReason = repairRequest.requestReason + DriverRepairRequestReason.Car.id
            } else {
                repairRequest.requestReason = repairRequest.requestReason - DriverRepairRequestReason.Car.id
            }
            R.id.cb_gas_equipment_reason -> if (checked) {
                repairRequest.requestReason += DriverRepairRequestReason.GasEquipment.id
            } else {
                repairRequest.requestReason -= DriverRepairRequestReason.GasEquipment.id
            }
            R.id.cb_ref_reason -> if (checked) {
                repairRequest.requestReason += DriverRepairRequestReason.Ref.id
            } else {
                repairRequest.requestReason -= DriverRepairRequestReason.Ref.id
            }
            R.id.cb_trailer_reason -> if (checked) {
                repairRequest.requestReason += DriverRepairRequestReason.Trailer.id
            } else {
                repairRequest.requestReason -= DriverRepairRequestReason.Trailer.id
            }
        }

        // The services are reloaded after every toggle, including when the id matched no branch.
        loadAvailableServices()
    }

    override fun setCurrentRepair(current: Boolean) {
        currentRepair = current
        // Changing the flag changes the filter, so the service list is fetched again.
        loadAvailableServices()
    }

    override fun setRepairType(type: DriverRepairRequestType) {
        // In this presenter the type only affects the date check in createRepairRequest.
        repairRequest.type = type
    }
}
