/*
 * Lets a driver view or submit a holiday request with a start date, an end date and a comment. The
 * presenter supplies data through showHoliday and setColumnSettings. showHoliday decides which
 * model is being edited: an existing last request or a new one. Each date tap opens a picker
 * bounded by the minimum notice days. The picked date is written both to the screen and into the
 * active model. Save copies in the comment and sends the model to the matching presenter call.
 */
package app.holiday

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import app.base.BaseFragment
import app.ids.ViewIds
import app.core.ThemeColors
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import app.ext.toDate
import app.statistic.DateFilterType
import app.storage.LocationDialogs
import java.util.Calendar
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.network.dto.ColumnSettingModel
import ru.ixdavia.lidertrans.data.network.dto.DriverHolidayRequestModel
import ru.ixdavia.lidertrans.data.network.dto.LastHolidayRequestModel

class HolidayFragment : BaseFragment<HolidayView, HolidayPresenter>(), HolidayView {

    /**
     * After showHoliday runs, at most one of these two fields is non-null. An existing request is
     * edited in place; otherwise a blank driver request is. Before showHoliday runs, both are
     * null.
     */
    private var lastHolidayRequest: LastHolidayRequestModel? = null
    private var driverHolidayRequest: DriverHolidayRequestModel? = null
    /**
     * This instance is created with the fragment and returned by getPresenter, so the base
     * fragment and this class share it.
     */
    private val presenter: HolidayPresenter = HolidayRequestPresenterImpl()
    /**
     * This stays null until the presenter supplies settings. Until then the picker applies no
     * minimum notice.
     */
    private var columnSettings: ColumnSettingModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showError(message: String) {
        // The dialog is skipped when the fragment is detached, because requireContext would throw.
        context ?: return
        LocationDialogs.showAlertDialog(requireContext(), message)
    }

    private fun onStartDateClicked(v: View) {
        showDatePicker(DateFilterType.START)
    }

    private fun onEndDateClicked(v: View) {
        showDatePicker(DateFilterType.END)
    }

    /**
     * The comment is read from the field only at save time; the dates were already written into
     * the model when picked. showHoliday must have run first, or the driver request is null and
     * the !! throws.
     */
    private fun onSaveClicked(v: View) {
        if(lastHolidayRequest == null){
            driverHolidayRequest!!.comment = requireView().findViewById<AppCompatEditText>(ViewIds.etComment).text.toString()
            presenter.submitHolidayRequest(
               driverHolidayRequest!!
            )
        }else{
            lastHolidayRequest!!.comment = requireView().findViewById<AppCompatEditText>(ViewIds.etComment).text.toString()
            presenter.submitLastHolidayRequest(
                lastHolidayRequest!!
            )
        }
    }

    private fun showDatePicker(filterDateType: DateFilterType) {
        // One Calendar serves as the dialog's initial date, the minimum date and, through the
        // callback, the picked date.
        val c: Calendar = Calendar.getInstance()

        val dpd = DatePickerDialog(
            requireContext(), { view, year, monthOfYear, dayOfMonth ->
                onDateSet(c,filterDateType, view, year, monthOfYear, dayOfMonth)
            },
            c.get(Calendar.YEAR), c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
        )

        /**
         * Минимальная дата: сегодня плюс minHolidayRequestDays из настроек
         * */
        c.add(Calendar.DAY_OF_MONTH, columnSettings?.minHolidayRequestDays ?: 0)
        // The offset is added after the dialog took its initial year, month and day from c, so
        // those stay today's. With minHolidayRequestDays 14, the earliest selectable day is 14
        // days ahead; with no settings, it is today.
        dpd.datePicker.minDate = c.time.time



        // отображаем диалоговое окно
        dpd.show()
    }

    private fun onDateSet(
        calendar: Calendar,
        filterDateType: DateFilterType,
        view: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // set changes only the year, the month (zero-based, as the picker gives it) and the day.
        // The hour, minute and second from when the picker opened are carried into the timestamp
        // string.
        calendar.set(year, month, dayOfMonth)
        when(filterDateType){
            DateFilterType.START -> {
                // The screen shows the date as dd.MM.yyyy, while the model gets a full timestamp
                // with a zone offset.
                requireView().findViewById<TextView>(ViewIds.tvStartDate).text = calendar.time.formatDate("dd.MM.yyyy")
                // The target model follows the same rule as saving: the last request if one
                // exists, otherwise the new driver request.
                if(lastHolidayRequest == null){
                    driverHolidayRequest!!.fromDate = calendar.time.formatDate("yyyy-MM-dd'T'HH:mm:ssZ")
                }else{
                    lastHolidayRequest!!.fromDate = calendar.time.formatDate("yyyy-MM-dd'T'HH:mm:ssZ")
                }
            }
            DateFilterType.END -> {
                requireView().findViewById<TextView>(ViewIds.tvEndDate).text = calendar.time.formatDate("dd.MM.yyyy")
                if(lastHolidayRequest == null){
                    driverHolidayRequest!!.toDate = calendar.time.formatDate("yyyy-MM-dd'T'HH:mm:ssZ")
                }else{
                    lastHolidayRequest!!.toDate = calendar.time.formatDate("yyyy-MM-dd'T'HH:mm:ssZ")
                }
            }
        }
    }

    /**
     * Each handler is bound through requireView, so this must run while the view exists.
     * detachListeners clears the same three handlers.
     */
    override fun attachListeners() {
        super.attachListeners()

        requireView().findViewById<AppCompatTextView>(ViewIds.tvStartDate).setOnClickListener{v ->
            onStartDateClicked(v)
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.tvEndDate).setOnClickListener{v ->
            onEndDateClicked(v)
        }

        requireView().findViewById<AppCompatButton>(ViewIds.btnSave).setOnClickListener{v ->
            onSaveClicked(v)
        }
    }

    override fun getLayoutId(): Int = R.layout.holiday

    override fun detachListeners() {
        super.detachListeners()
        requireView().findViewById<AppCompatButton>(ViewIds.btnSave).setOnClickListener(null)
        requireView().findViewById<AppCompatTextView>(ViewIds.tvStartDate).setOnClickListener(null)
        requireView().findViewById<AppCompatTextView>(ViewIds.tvEndDate).setOnClickListener(null)
    }

    /**
     * On null, a blank request with empty dates is started, the status is hidden and the comment
     * is cleared. Otherwise the existing request becomes the edit target, and its status, comment
     * and dates are shown.
     */
    override fun showHoliday(holiday: LastHolidayRequestModel?) {
        lastHolidayRequest = holiday
        if(holiday == null){
            driverHolidayRequest =  DriverHolidayRequestModel("","",null)

            requireView().findViewById<AppCompatTextView>(ViewIds.tvStatus).hide()
            requireView().findViewById<AppCompatEditText>(ViewIds.etComment).text = null
        }else{
            driverHolidayRequest = null
            requireView().findViewById<AppCompatTextView>(ViewIds.tvStatus).show()
            requireView().findViewById<AppCompatTextView>(ViewIds.tvStatus).text = holiday.status.displayName

            requireView().findViewById<AppCompatEditText>(ViewIds.etComment).setText(holiday.comment)

            // A null from toDate sets empty text instead of failing.
            requireView().findViewById<TextView>(ViewIds.tvStartDate).text = holiday.fromDate.toDate()?.formatDate("dd.MM.yyyy")
            requireView().findViewById<TextView>(ViewIds.tvEndDate).text = holiday.toDate.toDate()?.formatDate("dd.MM.yyyy")
        }

    }

    override fun setColumnSettings(columnSettings: ColumnSettingModel?) {
        // The settings are only stored here; they take effect the next time a date picker opens.
        this.columnSettings = columnSettings
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors are taken from ThemeColors once, when the view is created.
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), ThemeColors.getWindowBackgroundColor()))
        requireView().findViewById<AppCompatTextView>(ViewIds.tvStatus).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        requireView().findViewById<MaterialCardView>(ViewIds.cardHoliday).setCardBackgroundColor(ContextCompat.getColor(requireContext(), ThemeColors.getItemCardColor()))
        requireView().findViewById<AppCompatTextView>(ViewIds.tvStartDate).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatTextView>(ViewIds.tvEndDate).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatEditText>(ViewIds.etComment).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatEditText>(ViewIds.etComment).setHintTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        requireView().findViewById<AppCompatEditText>(ViewIds.etComment).setBackgroundColor(ContextCompat.getColor(requireContext(), ThemeColors.getItemCardColor()))
    }

    override fun getPresenter(): HolidayPresenter = presenter


}
