/*
 * Shows a paged list of feedback records, loading pages through the presenter and opening a detail
 * screen when a record is tapped. Pages arrive in showFeedbacks, which fills the shared adapter.
 * onStart attaches the refresh and endless-scroll listeners and onStop detaches them, so the two
 * must stay paired.
 */
package app.feedback2

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.ext.hide
import app.ext.show
import app.feedback.FeedbackDialogFragment
import app.feedback.adapter.FeedbackListAdapter
import app.feedback.FeedbackFragment
import app.ids.ViewIds
import app.ui.recycler.DelegateListAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.DtoFeedbackList

class FeedbackListFragment : BaseFragment<FeedbackListView, FeedbackListPresenter>(), FeedbackListView {

    private var presenter: FeedbackListPresenter = FeedbackListPresenterImpl()
    private val adapter = DelegateListAdapter()
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private val clickListener = object : FeedbackListAdapter.OnFeedbackClickListener {
        override fun onFeedbackClick(model: DtoFeedbackList) {
            openFragment(FeedbackFragment.newInstance(model))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feedback_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getPresenter() = presenter

    override fun getLayoutId() = R.layout.feedback_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text =
            getString(R.string.feedbacks)
        containerId = requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id
        setupAdapter()
    }

    override fun onStart() {
        super.onStart()
        // Loads only while the list is empty, so returning from a detail screen keeps pages
        // already shown. The first call passes true because there is nothing to clear yet.
        if (adapter.itemCount == 0) {
            presenter.loadFeedbacks(true)
        }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            .setOnRefreshListener(::onRefreshRequested)
        requireView().findViewById<RecyclerView>(ViewIds.feedbackRecycler).apply {
            // Requires the RecyclerView to already have a LinearLayoutManager, or the cast throws.
            // A new listener is made on each start and kept so onStop can remove that exact
            // instance.
            val listener = presenter.createScrollListener(layoutManager as LinearLayoutManager)
            scrollListener = listener
            addOnScrollListener(listener)
        }
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            .setOnRefreshListener(null)
        requireView().findViewById<RecyclerView>(ViewIds.feedbackRecycler).apply {
            scrollListener?.let { removeOnScrollListener(it) }
        }
        // Cleared so that a later onStop cannot remove a listener that belonged to an earlier
        // start.
        scrollListener = null
    }

    override fun showFeedbacks(list: List<DtoFeedbackList>, append: Boolean) {
        // A refresh passes false, so with 20 records per page a refresh replaces the list with the
        // first 20 instead of adding them after the old ones.
        if (!append) {
            adapter.clear()
        }
        adapter.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun setLoading(loading: Boolean) {
        when (loading) {
            true -> requireActivity().findViewById<View>(ViewIds.mainProgressView).show()
            false -> requireActivity().findViewById<View>(ViewIds.mainProgressView).hide()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The result of super is still returned, so this item is not reported as handled here.
            R.id.create_feedback -> showDialog(FeedbackDialogFragment())
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onRefreshRequested() {
        // The swipe spinner is stopped at once because setLoading shows progress through the
        // activity's main progress view instead.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
        // Passing false makes the presenter reset its counters and drop any page still arriving
        // for the old list.
        presenter.loadFeedbacks(false)
    }

    private fun setupAdapter() {
        adapter.addDelegate(
            FeedbackListAdapter(
                16,
                context = requireContext(),
                delegate = clickListener
            )
        )
        // Attached only after the delegate is registered, so the adapter can already bind feedback
        // rows.
        requireView().findViewById<RecyclerView>(ViewIds.feedbackRecycler).adapter = adapter
    }
}
