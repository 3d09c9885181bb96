package app.holiday

import app.update.ProgressView
import ru.ixdavia.lidertrans.data.network.dto.ColumnSettingModel
import ru.ixdavia.lidertrans.data.network.dto.LastHolidayRequestModel

/**
 * The rest request screen as HolidayRequestPresenterImpl drives it.
 */
interface HolidayView : ProgressView {
    /** The last request, or null when there is none. */
    fun showHoliday(holiday: LastHolidayRequestModel?)
    fun showError(message: String)
    fun setColumnSettings(columnSettings: ColumnSettingModel?)
}
