/*
 * Shows the repairs screen, whose two buttons each replace the activity's fragment container with
 * another screen and add a back-stack entry. One button opens CurrentRepairFragment with a "type"
 * argument; the other opens RepairHistoryFragment with no arguments. Click listeners are set in
 * onStart and removed in onStop, so the buttons respond only while the fragment is started.
 * onViewCreated sets the background, the activity's toolbar title and the info text colour from
 * ThemeColors.
 */
package app.repairs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.ThemeColors
import app.repairhistory.RepairHistoryFragment
import app.storage.DisplayUtils
import com.google.android.material.button.MaterialButton
import repairrequest.CurrentRepairFragment
import ru.ixdavia.lidertrans.R
import app.ids.ViewIds

class RepairsFragment : Fragment() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.repairs, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Both lookups use requireView, which throws if the view has been destroyed, so these
        // listeners must stay paired with the removals in onStop.
        requireView().findViewById<MaterialButton>(ViewIds.currentRepairButton).setOnClickListener { this.onCurrentRepairClick(this, it) }
        requireView().findViewById<MaterialButton>(ViewIds.repairHistoryButton).setOnClickListener { this.onRepairHistoryClick(this, it) }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the listeners releases the lambdas that capture this fragment while it is
        // stopped.
        requireView().findViewById<MaterialButton>(ViewIds.currentRepairButton).setOnClickListener(null)
        requireView().findViewById<MaterialButton>(ViewIds.repairHistoryButton).setOnClickListener(null)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        view.setBackgroundResource(ThemeColors.getWindowBackgroundColor())
        // The toolbar title lives in the activity's layout rather than this fragment's, so it is
        // found through requireActivity.
        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).setText(getString(R.string.bid_repair))
        requireView().findViewById<AppCompatTextView>(ViewIds.infoText).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
    }

    private fun onCurrentRepairClick(repairsFragment: RepairsFragment, view: View) {
        val currentRepairFragment = CurrentRepairFragment()
        val bundle = Bundle()
        // The "type" value "CurrentRepair" is handed to the new fragment through its arguments.
        bundle.putString("type", "CurrentRepair")
        currentRepairFragment.arguments = bundle
        // parentFragmentManager holds this fragment, so the new screen takes its place in the same
        // container; the class name serves as the tag.
        val fragmentManager = repairsFragment.parentFragmentManager
        DisplayUtils.replaceFragmentWithBackStack(fragmentManager, repairsFragment.requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id, currentRepairFragment, CurrentRepairFragment::class.java.name)
    }

    private fun onRepairHistoryClick(repairsFragment: RepairsFragment, view: View) {
        val fragmentManager = repairsFragment.parentFragmentManager
        DisplayUtils.replaceFragmentWithBackStack(fragmentManager, repairsFragment.requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id, RepairHistoryFragment(), RepairHistoryFragment::class.java.name)
    }
}
