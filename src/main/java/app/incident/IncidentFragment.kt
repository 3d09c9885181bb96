/*
 * Runs the screen for creating an incident. It shows the incident type and bid number, fills a
 * spinner with reasons, and asks for confirmation before creating. onViewCreated wires the
 * spinner, button and swipe-refresh listeners, then asks the presenter to refresh. onStart
 * subscribes to four presenter LiveData streams that drive the activity's progress view, the
 * labels, the spinner contents and the create button; onStop removes those observers. The create
 * button is enabled only while reasonData holds a non-null value.
 */
package app.incident

import app.storage.LocationDialogs
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import com.google.android.material.button.MaterialButton
import app.core.AppHelper
import app.core.ThemeColors
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.ConfirmModel

internal class IncidentFragment() : BaseFragment<IncidentView, IncidentPresenter>(), IncidentView {
    private val presenter: IncidentPresenter = PresenterFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showMessage(message: String) {
        // When the fragment has no context, the message is dropped through the early return.
        LocationDialogs.showAlertDialog(context ?: return, message)
    }

    @SuppressLint("SetTextI18n")
    override fun onStart() {
        super.onStart()
        // The progress view belongs to the activity layout, so it is looked up there on each
        // emission: true shows it, false hides it.
        presenter.loadingState.observe(viewLifecycleOwner, { if (it) requireActivity().findViewById<View>(ViewIds.mainProgressView).show() else requireActivity().findViewById<View>(ViewIds.mainProgressView).hide() })
        presenter.incidentData.observe(viewLifecycleOwner, { incident ->
            requireView().findViewById<AppCompatTextView>(ViewIds.incidentTypeText).run {
                // A type code other than the four listed leaves the label's previous text in
                // place.
                when (incident.incidentType) {
                    10 -> text = "Без заявки"
                    20 -> text = "В пути"
                    30 -> text = "На загрузке"
                    40 -> text = "На выгрузке"
                }
            }
            requireView().findViewById<AppCompatSpinner>(ViewIds.reasonSpinner).run {
                // The adapter is rebuilt on every emission, so spinner positions follow the order
                // of incident.reasons.
                adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, incident.reasons.map { it.name })
            }
        })

        presenter.reasonData.observe(viewLifecycleOwner, {
            requireView().findViewById<MaterialButton>(ViewIds.createIncidentButton).run {
                // A null reason disables the button, so the confirm dialog cannot open until a
                // reason is present.
                isEnabled = it != null
            }
        })

        presenter.bidData.observe(viewLifecycleOwner, {
            // A null bid leaves the bid number label as it was.
            it?.let { bid ->
                requireView().findViewById<AppCompatTextView>(ViewIds.bidNumberText).text = "№${bid.intNumber}"
            }
        })
    }

    /** The observers added in onStart are removed here, so a restart adds them once again. */
    override fun onStop() {
        super.onStop()
        presenter.loadingState.removeObservers(viewLifecycleOwner)
        presenter.incidentData.removeObservers(viewLifecycleOwner)
        presenter.reasonData.removeObservers(viewLifecycleOwner)
        presenter.bidData.removeObservers(viewLifecycleOwner)
    }

    override fun getLayoutId(): Int {
        return R.layout.incident
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(ThemeColors.getWindowBackgroundColor())
        // The id of the activity's container is handed to setContainerId, which comes from the
        // base class.
        requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id.run {
            setContainerId(this)
        }
        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text = getString(R.string.incident)
        requireView().findViewById<AppCompatSpinner>(ViewIds.reasonSpinner).setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                // The position indexes the reason-name list built in the incidentData observer.
                presenter.selectReason(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
        requireView().findViewById<MaterialButton>(ViewIds.createIncidentButton).run {
            setOnClickListener {
                onCreateIncidentClick(it)
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).run {
            setOnRefreshListener {
                onRefreshRequested()
            }
        }
        // The first load runs each time the view is created.
        presenter.refresh()
    }

    override fun getPresenter(): IncidentPresenter = presenter

    private fun onCreateIncidentClick(view: View) {
        requireContext().let { context ->
            presenter.reasonData.value.let { reason ->
                AppHelper.showConfirmDialog(
                    context,
                    ConfirmModel(
                        "Создание инцидента",
                        "Вы действительно хотите создать инцидент по поводу ${reason?.name}?"
                    )
                ) { hasConfirmed ->
                    if (hasConfirmed) {
                        // The incident is created only after confirmation; cancelling does
                        // nothing.
                        presenter.createIncident()
                    }
                }
            }
        }
    }

    private fun onRefreshRequested() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).run {
            // The swipe spinner is cleared at once, because loading is shown through the
            // loadingState observer instead.
            isRefreshing = false
        }
        presenter.refresh()
    }
}
