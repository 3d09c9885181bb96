/*
 * Presenter for the holiday screen. Attaching a view loads the column settings and the latest
 * holiday request. Submitting a request passes it to the create interactor, and on success reloads
 * the latest request so the view shows it. The three interactors are created lazily on first use.
 * Every result reaches the view through view?., so nothing is shown while view is null.
 */
package app.holiday

import app.remote.calls.CreateHolidayRequestInteractor
import app.remote.calls.GetLastHolidayRequestInteractor
import app.remote.calls.GetColumnSettingsInteractor
import app.base.BasePresenter
import ru.ixdavia.lidertrans.data.network.dto.DriverHolidayRequestModel
import ru.ixdavia.lidertrans.data.network.dto.LastHolidayRequestModel

class HolidayRequestPresenterImpl : BasePresenter<HolidayView>(), HolidayPresenter {
    private val holidayRequestSender: CreateHolidayRequestInteractor by lazy { CreateHolidayRequestInteractor() }
    private val columnSettingsLoader: GetColumnSettingsInteractor by lazy { GetColumnSettingsInteractor() }
    private val lastHolidayLoader: GetLastHolidayRequestInteractor by lazy { GetLastHolidayRequestInteractor() }

    private fun loadLastHoliday() {
        // Failures are ignored here because the fold's left branch does nothing, so the view keeps
        // what it showed before.
        lastHolidayLoader.execute { either ->
            either.fold({}, { result ->
                view?.showHoliday(result)
            })
        }
    }

    private fun loadColumnSettings() {
        columnSettingsLoader.execute { either ->
            either.fold({ errorMsg -> view?.showError(errorMsg) }, { result ->
                view?.setColumnSettings(result)
            })
        }
    }

    override fun submitHolidayRequest(driverHolidayRequestModel: DriverHolidayRequestModel) {
        // A request missing either date ends here with no call and no error shown. For example, an
        // empty fromDate leaves the screen unchanged.
        if (driverHolidayRequestModel.fromDate.isEmpty() || driverHolidayRequestModel.toDate.isEmpty()) return

        holidayRequestSender.execute(driverHolidayRequestModel) { either ->
            either.fold({ errorMsg ->
                view?.showError(errorMsg)
            }, {
                // After a successful create, the latest request is fetched again rather than using
                // the create result, which this fold ignores.
                loadLastHoliday()
            })
        }
    }

    override fun submitLastHolidayRequest(lastHolidayRequestModel: LastHolidayRequestModel) {
        // Copies the three fields into a new request, so a resubmission goes through the same date
        // check and reload.
        submitHolidayRequest(DriverHolidayRequestModel(lastHolidayRequestModel.fromDate, lastHolidayRequestModel.toDate, lastHolidayRequestModel.comment))
    }

    override fun attachView(view: HolidayView) {
        super.attachView(view)
        // Both loads start after super.attachView so their callbacks can reach the attached view.
        // This code does not fix which one finishes first.
        loadColumnSettings()
        loadLastHoliday()
    }

}
