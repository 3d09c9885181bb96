/*
 * Shows and edits one FuelMotohours record: mileage, engine hours, three tank levels and, when the
 * accompanying DtoFuelBurnoutInfo has isRef set, a reference sensor value. showData writes a
 * record into the fields, and fillFromForm reads them back. fillFromForm changes the record only
 * when every needed field parses as a number. The submit button reaches the presenter only through
 * submit(), and its listener exists only between onStart and onStop. showError and close let the
 * presenter report a failure and return to the start screen.
 */
package app.fuel.motohours

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.core.ThemeColors
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import app.storage.LocationDialogs
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.database.entity.FuelMotohours
import ru.ixdavia.lidertrans.data.models.DtoFuelBurnoutInfo
import ru.ixdavia.lidertrans.presentation.root.MainActivity

/**
 * UI фрагмент запроса текущих моточасов и топлива в баках.
 */
class MotohoursFragment : BaseFragment<MotohoursView, IMotohoursPresenter>(), MotohoursView {

    /** Экземпляр класс реализации presenter. */
    private val mPresenter: IMotohoursPresenter = MotohoursPresenter.getInstance()

    /**
     * Registers for options menu callbacks from the host activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun showError(error: String) {
        // A missing context, for example once the fragment is detached, drops the error without
        // showing a dialog.
        val context = context ?: return

        LocationDialogs.showAlertDialog(context, error)
    }

    override fun close() {
        // Nothing happens when MainActivity.instance is null.
        MainActivity.instance?.showStartScreen(isFirstLaunch = false, isFromBack = true)
    }

    override fun onStart() {
        super.onStart()

        // Hides the activity's toolbar action icon while this screen is started; onStop shows it
        // again.
        requireActivity().findViewById<AppCompatImageView>(ViewIds.ivToolbarAction).visibility = View.GONE
        // The listener is attached on every start and removed in onStop, so taps while the
        // fragment is stopped reach no presenter call.
        requireView().findViewById<AppCompatButton>(ViewIds.btnMotohoursSubmit).setOnClickListener {
            onSubmitClick(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.motohours
    }

    override fun onStop() {
        super.onStop()

        // Undoes onStart: the toolbar icon becomes visible again and the submit listener is
        // removed.
        requireActivity().findViewById<AppCompatImageView>(ViewIds.ivToolbarAction).visibility = View.VISIBLE
        requireView().findViewById<AppCompatButton>(ViewIds.btnMotohoursSubmit).setOnClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Colors come from ThemeColors resource ids resolved through ContextCompat. Captions,
        // notes and typed values use the contrast color, and every hint uses the secondary text
        // color.
        view.setBackgroundResource(ThemeColors.getWindowBackgroundColor())
        requireView().findViewById<AppCompatTextView>(ViewIds.tvMotohoursCaption).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatTextView>(ViewIds.tvMotohoursNote).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etMileage).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etMileage).setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etEngineHours).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etEngineHours).setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etLeftTank).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etLeftTank).setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etRightTank).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etRightTank).setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etAdditionalTank).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etAdditionalTank).setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etRefValue).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etRefValue).setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getSecondaryTextColor()
            )
        )
        requireView().findViewById<AppCompatTextView>(ViewIds.tvMotohoursInfo).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.getContrastColor()
            )
        )

        // Sets the title on the activity's toolbar, not inside this layout.
        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text =
            "Запрос показаний топлива и моточасов"
    }

    override fun getPresenter(): IMotohoursPresenter {
        return mPresenter
    }

    /**
     * Обработчик нажатия на кнопку отправки.
     */
    private fun onSubmitClick(view: View) {
        mPresenter.submit()
    }

    override fun showData(fuel: FuelMotohours, info: DtoFuelBurnoutInfo) {
        // Without a context the record is not shown, and all fields keep their previous text.
        if (context == null) {
            return
        }

        // Each number is written in its default toString form, so a Double such as 1500.0 becomes
        // "1500.0", which fillFromForm parses back to the same value.
        requireView().findViewById<AppCompatEditText>(ViewIds.etMileage).setText(
            fuel.mileage.toString()
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etEngineHours).setText(
            fuel.engineHours.toString()
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etLeftTank).setText(
            fuel.leftTank.toString()
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etRightTank).setText(
            fuel.rightTank.toString()
        )
        requireView().findViewById<AppCompatEditText>(ViewIds.etAdditionalTank).setText(
            fuel.additionalTank.toString()
        )

        // The reference field is shown and filled only when info.isRef. Otherwise it is hidden,
        // and its text is not cleared.
        if (info.isRef) {
            requireView().findViewById<AppCompatEditText>(ViewIds.etRefValue).show()

            // A missing sensor value is shown as "0.0", so the field never shows "null", and an
            // untouched field still parses as a number.
            val refValue = fuel.fuelLevelSensorData ?: 0.0

            requireView().findViewById<AppCompatEditText>(ViewIds.etRefValue).setText(
                refValue.toDouble().toString()
            )
        } else {
            requireView().findViewById<AppCompatEditText>(ViewIds.etRefValue).hide()
        }
    }

    /**
     * Returns false as soon as a required field is empty or not a number, before fuel is changed;
     * true only after every field is written.
     */
    override fun fillFromForm(fuel: FuelMotohours, info: DtoFuelBurnoutInfo): Boolean {
        // Without a context nothing is read and false is returned, the same result as a form
        // error.
        if (context == null) {
            return false
        }

        val mileage = requireView().findViewById<AppCompatEditText>(ViewIds.etMileage).text.toString()

        if (mileage.toDoubleOrNull() == null) {
            return false
        }

        val engineHours = requireView().findViewById<AppCompatEditText>(ViewIds.etEngineHours).text.toString()

        if (engineHours.toDoubleOrNull() == null) {
            return false
        }

        val leftTank = requireView().findViewById<AppCompatEditText>(ViewIds.etLeftTank).text.toString()

        if (leftTank.toDoubleOrNull() == null) {
            return false
        }

        val rightTank = requireView().findViewById<AppCompatEditText>(
            ViewIds.etRightTank
        ).text.toString()

        if (rightTank.toDoubleOrNull() == null) {
            return false
        }

        val additionalTank = requireView().findViewById<AppCompatEditText>(
            ViewIds.etAdditionalTank
        ).text.toString()

        if (additionalTank.toDoubleOrNull() == null) {
            return false
        }

        val refValue = requireView().findViewById<AppCompatEditText>(
            ViewIds.etRefValue
        ).text.toString()

        // The reference field is read even when hidden, but is required (as a number) only when
        // info.isRef.
        if (info.isRef && refValue.toDoubleOrNull() == null) {
            return false
        }

        fuel.engineHours = engineHours.toDouble()
        fuel.mileage = mileage.toDouble()
        fuel.leftTank = leftTank.toDouble()
        fuel.rightTank = rightTank.toDouble()
        fuel.additionalTank = additionalTank.toDouble()
        // Without isRef the sensor value is set to null, even if the hidden field still holds text
        // from showData. With isRef, a form value of "0.0" is stored as 0.0.
        fuel.fuelLevelSensorData = if (info.isRef) {
            refValue.toDouble()
        } else {
            null
        }

        // true tells the caller that every field of fuel now holds the form's values.
        return true
    }
}
