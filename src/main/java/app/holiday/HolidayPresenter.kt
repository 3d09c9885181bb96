package app.holiday

import mvp.Presenter
import ru.ixdavia.lidertrans.data.network.dto.DriverHolidayRequestModel
import ru.ixdavia.lidertrans.data.network.dto.LastHolidayRequestModel

/**
 * What the rest request screen asks of its presenter.
 */
interface HolidayPresenter : Presenter<HolidayView> {
    fun submitHolidayRequest(driverHolidayRequestModel: DriverHolidayRequestModel)
    fun submitLastHolidayRequest(lastHolidayRequestModel: LastHolidayRequestModel)
}
