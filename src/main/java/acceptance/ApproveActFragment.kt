/*
 * Drives the screen for approving an acceptance act: it applies theme colors to labels and section
 * backgrounds, wires the section titles and the approve button to the presenter, and implements
 * the AcceptanceActView callbacks the presenter uses to show data, progress, messages and
 * follow-up screens. Views are looked up by id on each use instead of being cached, in both this
 * fragment's layout and the host activity's layout (toolbar title, progress view, pin icon,
 * fragment container). The pin icon is set visible when another fragment is opened and set
 * invisible again when this fragment stops.
 */
package acceptance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import app.core.ThemeColors
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import app.storage.LocationDialogs
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.presentation.root.MainActivity
import java.util.Date

class ApproveActFragment : BaseFragment<AcceptanceActView, AcceptanceActPresenter>(), AcceptanceActView {

    /**
     * The presenter is built once when the fragment object is constructed, and getPresenter always
     * returns this same object to the base class.
     */
    private val presenter = AcceptanceActFactory.createPresenter()

    override fun getPresenter() = presenter

    override fun getLayoutId(): Int
        = R.layout.approve_act

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps this fragment object, and so its presenter field and any state
        // inside it, when the activity is recreated.
        retainInstance = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // The pin belongs to the activity layout, so it stays on screen after this fragment stops
        // unless it is hidden here; this undoes showFragment setting it visible.
        val pin: AppCompatImageView = requireActivity().findViewById(R.id.pin)
        pin.visibility = View.INVISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        with (view) {
            // ThemeColors values are passed to setBackgroundResource here and to
            // ContextCompat.getColor below, so both are used as resource ids rather than raw color
            // ints.
            setBackgroundResource(ThemeColors.windowBackgroundColor)
        }

        with (requireView().findViewById<AppCompatTextView>(R.id.containerText)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.containerTitleText)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.documentName)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.documentNameTitle)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.documentTitle)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }

        with (requireView().findViewById<View>(R.id.containerBackground)) {
            setBackgroundResource(ThemeColors.windowBackgroundColor)
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.tripTitle)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }

        with (requireView().findViewById<View>(R.id.equipmentBackground)) {
            setBackgroundResource(ThemeColors.windowBackgroundColor)
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.equipmentTitle)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }

        with (requireView().findViewById<View>(R.id.inspectionBackground)) {
            setBackgroundResource(ThemeColors.windowBackgroundColor)
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.inspectionTitle)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }

        with (requireView().findViewById<View>(R.id.fixationsBackground)) {
            setBackgroundResource(ThemeColors.windowBackgroundColor)
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.fixationsTitle)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }

        with (requireView().findViewById<View>(R.id.fuelCardsBackground)) {
            setBackgroundResource(ThemeColors.windowBackgroundColor)
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.fuelCardsTitle)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }

        with (requireView().findViewById<AppCompatEditText>(R.id.note)) {
            setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        }

        // The activity's container id is handed to the base class before super.onViewCreated runs
        // at the end of this method.
        setContainerId(requireActivity().findViewById<FrameLayout>(R.id.fragmentContainer).id)
        requireActivity().findViewById<AppCompatTextView>(R.id.toolbarTitle).text = getString(R.string.approve_act)

        // Each section title opens its own section through the presenter; the trip title maps to
        // ReportSection.TRANSPORT.
        with (requireView().findViewById<AppCompatTextView>(R.id.equipmentTitle)) {
            setOnClickListener {
                presenter.showSection(ReportSection.EQUIPMENT)
            }
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.fixationsTitle)) {
            setOnClickListener {
                presenter.showSection(ReportSection.FIXATIONS)
            }
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.fuelCardsTitle)) {
            setOnClickListener {
                presenter.showSection(ReportSection.FUEL_CARDS)
            }
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.inspectionTitle)) {
            setOnClickListener {
                presenter.showSection(ReportSection.INSPECTION)
            }
        }
        with (requireView().findViewById<AppCompatTextView>(R.id.tripTitle)) {
            setOnClickListener {
                presenter.showSection(ReportSection.TRANSPORT)
            }
        }

        with (requireView().findViewById<AppCompatButton>(R.id.button)) {
            setOnClickListener {
                // The note is read when the button is clicked, not when the view is created. An
                // empty field gives "", and a null Editable gives null to approveAct.
                presenter.approveAct(requireView().findViewById<AppCompatEditText>(R.id.note).text?.toString())
            }
        }

        // The base class's onViewCreated runs last, after the container id and all click listeners
        // are set.
        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetTextI18n")
    override fun showRecord(number: Long, date: Date?, driverFrom: String?, driverTo: String?) {

        // Presenter callbacks can arrive after the fragment is detached, and requireActivity would
        // throw then, so the update is skipped.
        if (activity == null) return

        // The number is put straight into the toolbar title, so 42 shows as "Акт №42".
        requireActivity().findViewById<AppCompatTextView>(R.id.toolbarTitle).text = "Акт №$number"
        // A null driver name shows the placeholder text instead of an empty field.
        requireView().findViewById<AppCompatTextView>(R.id.documentName).text =
            driverFrom ?: "Не заполнено"
        requireView().findViewById<AppCompatTextView>(R.id.documentTitle).text =
            driverTo ?: "Не заполнено"
        // A null date leaves the text null, which shows an empty field. Otherwise it shows
        // day.month.year, a slash, then 24-hour time.
        requireView().findViewById<AppCompatTextView>(R.id.containerText).text =
            date?.formatDate("dd.MM.yyyy / HH:mm")
    }

    /**
     * The progress view belongs to the activity, so it is shared by every screen placed in its
     * container.
     */
    override fun showProgress(visible: Boolean) {
        if (visible) {
            requireActivity().findViewById<View>(R.id.mainProgressView).show()
        }
        else {
            requireActivity().findViewById<View>(R.id.mainProgressView).hide()
        }
    }

    override fun showMessage(message: String) {
        // Without a context no dialog can be built, so the message is dropped.
        if (context == null) return
        LocationDialogs.showAlertDialog(requireContext(), message)
    }

    override fun showLoading() {
        // The safe call makes this do nothing when no MainActivity instance is set.
        MainActivity.instance?.showProgress(false)
    }

    override fun showFragment(fragment: Fragment) {

        if (activity == null) return

        // The pin is shown before the next fragment is opened, and this fragment's onStop hides it
        // again later.
        val pin: AppCompatImageView = requireActivity().findViewById(R.id.pin)
        pin.visibility = View.VISIBLE
        openFragment(fragment)
    }

    override fun clearNote() {
        // A null Editable makes this a no-op; otherwise the note text is cleared in place.
        requireView().findViewById<AppCompatEditText>(R.id.note).text?.clear()
    }
}
