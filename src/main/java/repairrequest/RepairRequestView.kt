package repairrequest

import app.update.ProgressView
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.models.DataForCreationRepairRequest

/** The repair-request form: the car and trailer, the services on the map, the result. */
interface RepairRequestView : ProgressView {
    fun showRequestData(dataForCreationRepairRequest: DataForCreationRepairRequest)
    fun showMessage(message: String)
    fun showRepairServices(services: List<MapObject>)
    fun showSuccess()
}
