package app.fuel.motohours

import app.update.ProgressView
import ru.ixdavia.lidertrans.data.database.entity.FuelMotohours
import ru.ixdavia.lidertrans.data.models.DtoFuelBurnoutInfo

/**
 * The fuel and engine-hours form as MotohoursPresenter drives it.
 */
interface MotohoursView : ProgressView {
    fun showError(error: String)
    fun showData(fuel: FuelMotohours, info: DtoFuelBurnoutInfo)
    /** Done or nothing to fill in: back to the trip screen. */
    fun close()
    /** Copies the form into fuel; false when a required field is empty. */
    fun fillFromForm(fuel: FuelMotohours, info: DtoFuelBurnoutInfo): Boolean
}
