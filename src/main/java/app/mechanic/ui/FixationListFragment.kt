/*
 * Lists an acceptance act's fixations, followed by its tire fixations, in a RecyclerView, and a
 * button opens the act in a CanvasDialogFragment. Each time the view is created, a new
 * DelegateListAdapter is built with one delegate per item kind and filled from acceptanceAct.
 */
package app.mechanic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ThemeColors
import app.fixation.FixationAdapter
import app.fixation.TireFixationAdapter
import app.ids.ViewIds
import app.storage.DisplayUtils
import app.ui.recycler.DelegateListAdapter
import com.google.android.material.button.MaterialButton
import ru.ixdavia.lidertrans.data.models.AcceptanceAct

class FixationListFragment : Fragment() {

	/**
	 * Must be assigned by the creator before the view is created; it is handed on unchanged to
	 * each canvas dialog the button opens.
	 */
	lateinit var acceptanceAct: AcceptanceAct

	/**
	 * Replaced in onViewCreated; the instance created here is never attached to a list.
	 */
	private var adapter = DelegateListAdapter()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		@Suppress("DEPRECATION")
		setHasOptionsMenu(true)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(ru.ixdavia.lidertrans.R.layout.fixation, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	@Suppress("DEPRECATION")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.setBackgroundResource(ThemeColors.windowBackgroundColor)

		requireView().findViewById<AppCompatTextView>(ViewIds.fixationHeader)
				.setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))

		requireView().findViewById<MaterialButton>(ViewIds.openCanvasButton).setOnClickListener {
			DisplayUtils.showDialogFragment(
					parentFragmentManager,
					CanvasDialogFragment().also { canvasDialog ->
						canvasDialog.acceptanceAct = acceptanceAct
					},
					CanvasDialogFragment::class.java.name
			)
		}

		// Sub-adapters are registered before any items are added, on a new adapter for each view, so
		// a view created again (back from the back stack) does not list the fixations twice.
		adapter = DelegateListAdapter()
		adapter.addDelegate(FixationAdapter(11, requireContext()))
		adapter.addDelegate(TireFixationAdapter(12, requireContext()))
		adapter.notifyDataSetChanged()

		// Plain fixations go first, then tire fixations, matching the numbers the canvas dialog
		// shows in its comment dialogs.
		adapter.addAll(acceptanceAct.fixations)
		adapter.addAll(acceptanceAct.tireFixations)

		requireView().findViewById<RecyclerView>(ViewIds.fixationList).apply {
			layoutManager = LinearLayoutManager(requireContext())
			// The qualified name is needed because a bare adapter inside apply would refer to the
			// RecyclerView's own property.
			adapter = this@FixationListFragment.adapter
		}
	}
}
