/*
 * Shows the user's repair requests in a list and forwards per-item actions to a presenter that
 * answers through showRepairs and showError. onViewCreated sets the background, records the
 * container id, sets the toolbar title and then runs setupRecycler. setupRecycler wires the
 * delegate adapter and scroll listener before it asks for the first load. The swipe-to-refresh
 * listener lives only between onStart and onStop. Views are found through getCachedView and
 * memoized in viewCache, which is emptied when the view hierarchy is destroyed.
 */
package app.repairhistory

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.core.ThemeColors
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import app.storage.LocationDialogs
import app.ui.recycler.DelegateListAdapter
import app.ui.recycler.EndlessScrollListener
import unnamed.RepairHistoryAdapter
import unnamed.RepairHistoryAdapter.RepairActionListener
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.RepairRequestHistoryModel
import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel

class RepairHistoryFragment : BaseFragment<HistoryView, HistoryContract>(), HistoryView {

    /**
     * Maps a view id to the view found for it; entries are valid only for the current view
     * hierarchy.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId() = R.layout.repair_history

    private var repairHistoryPresenter: HistoryContract = RepairHistoryPresenter()
    override fun getPresenter(): HistoryContract
        = repairHistoryPresenter

    private val adapter = DelegateListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without clearing, a recreated view would get views from the destroyed hierarchy back
        // from getCachedView.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // containerId ends up as the id of the host activity's main container.
        view.setBackgroundResource(ThemeColors.getWindowBackgroundColor())
        // The activity must contain this view; otherwise the lookup gives null and reading its id
        // throws.
        containerId = requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id
        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text = getString(R.string.bid_repair)

        setupRecycler()
    }

    /**
     * Checks the map first and falls back to findViewById on the fragment's view. A null result is
     * not stored, so a later call tries again; before the view exists it returns null.
     */
    fun getCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    /**
     * The refresh listener is attached here and detached in onStop, so pull-to-refresh reaches the
     * presenter only while the fragment is started; the cast assumes the view exists.
     */
    override fun onStart() {
        super.onStart()

        (getCachedView(ViewIds.repair_history_refresh) as SwipeRefreshLayout).setOnRefreshListener { onRefreshClick() }
    }

    override fun onStop() {
        super.onStop()

        (getCachedView(ViewIds.repair_history_refresh) as SwipeRefreshLayout).setOnRefreshListener(null)
    }

    /**
     * Returns quietly when detached, because requireContext would throw there.
     */
    override fun showError(message: String) {
        if (context == null) {
            return
        }

        LocationDialogs.showAlertDialog(requireContext(), message)
    }

    /**
     * An empty list shows the placeholder message and a non-empty one hides it. Either way the
     * whole adapter is replaced and redrawn.
     */
    override fun showRepairs(repairs: List<RepairRequestHistoryModel>) {
        if (repairs.isEmpty()) {
            show(getCachedView(ViewIds.repair_history_message) as AppCompatTextView)
        } else {
            hide(getCachedView(ViewIds.repair_history_message) as AppCompatTextView)
        }
        adapter.setItems(repairs)
        adapter.notifyDataSetChanged()
    }

    /**
     * The order matters: the adapter and scroll listener are attached before loadHistory, so a
     * quick showRepairs lands in an adapter that is already on the list.
     */
    private fun setupRecycler() {
        (getCachedView(ViewIds.repair_history_message) as AppCompatTextView).setTextColor(
            ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor())
        )

        // Marking a repair finished calls finishRepair; arriving calls reportArrival. Either
        // reloads the list on success.
        adapter.addDelegate(RepairHistoryAdapter(
            19,
            requireContext(),
            object : RepairActionListener {
                override fun onRepairFinished(item: RepairServiceCheckModel) {
                    presenter.finishRepair(item)
                }

                override fun onArrived(item: RepairServiceCheckModel) {
                    presenter.reportArrival(item)
                }
            }
        ))

        // Reuses the layout manager set by the layout; the cast throws if the layout sets none or
        // one of another type.
        val llm = (getCachedView(ViewIds.repair_history_list) as RecyclerView).layoutManager as LinearLayoutManager
        (getCachedView(ViewIds.repair_history_list) as RecyclerView).layoutManager = llm
        (getCachedView(ViewIds.repair_history_list) as RecyclerView).adapter = adapter
        (getCachedView(ViewIds.repair_history_list) as RecyclerView).addOnScrollListener(object : EndlessScrollListener(llm) {
            // Paging decisions read the presenter's isHasMore and totalCount.
            override fun canLoadMore() = presenter.isHasMore

            override fun getTotalItemCount() = presenter.totalCount

            override fun loadMore() {
            }
        })

        presenter.loadHistory()
    }

    /**
     * The spinner is cleared at once rather than when loading ends, and then a reload is requested
     * with true.
     */
    private fun onRefreshClick() {
        (getCachedView(ViewIds.repair_history_refresh) as SwipeRefreshLayout).isRefreshing = false
        presenter.loadHistory(true)
    }
}
