/*
 * Shows orders in a RecyclerView with pull-to-refresh, scroll-driven loading and a toolbar search
 * that filters the list. The fragment forwards user actions (row taps, cancel, search text,
 * refresh) to the presenter, which calls back into showOrders, showProgress and showError. Views
 * are looked up once and cached in itemViews. The cache is emptied when the view is destroyed, so
 * a recreated view never gets old references. Refresh and scroll listeners are attached in onStart
 * and removed in onStop.
 */
package app.cargo

import android.app.SearchManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.core.AppHelper
import app.core.ThemeColors
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import app.orders.MapFragment
import app.storage.LocationDialogs
import app.ui.recycler.DelegateListAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.OrderStatus
import ru.ixdavia.lidertrans.data.models.ConfirmModel
import ru.ixdavia.lidertrans.data.models.DtoImage
import ru.ixdavia.lidertrans.data.models.DtoOrder

class AssociatedCargosFragment : BaseFragment<OrderListView, OrderListContract>(), OrderListView {
  private var searchView: SearchView? = null
  private var presenter: OrderListContract = AssociatedCargosPresenter()
  override fun getPresenter() = presenter
  override fun getLayoutId(): Int
    = R.layout.associated_cargos
  private val adapter = DelegateListAdapter()

  // region Fragment
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this call onCreateOptionsMenu is never invoked, so the search item would not appear.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.delivery_list_menu, menu)

    val searchItem: MenuItem? = menu.findItem(R.id.idSearch)
    // The service lookup may give null; the safe call below then passes null searchable info.
    val searchManager = ContextCompat.getSystemService(requireContext(), SearchManager::class.java)
    searchView = searchItem?.actionView as SearchView

    searchView?.let { view ->
      view.setSearchableInfo(searchManager?.getSearchableInfo(requireActivity().componentName))

      view.setOnQueryTextListener(queryListener)
    }

    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Emptying the cache here makes findCachedViewById look up fresh views for the next view
    // hierarchy.
    clearViews()
  }

  override fun showProgress(inProgress: Boolean) {
    if (inProgress) {
      // The progress view belongs to the host activity's layout, not to this fragment's view.
      requireActivity().findViewById<View>(ViewIds.mainProgressView).show()
    } else {
      requireActivity().findViewById<View>(ViewIds.mainProgressView).hide()
    }
  }

  override fun showError(errorMessage: String) {
    // Returns early when the fragment has no context, since requireContext would throw.
    if (context == null) return
    LocationDialogs.showAlertDialog(requireContext(), errorMessage)
  }

  override fun clearViews() {
    itemViews.clear()
  }

  override fun onStart() {
    super.onStart()
    (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout)
        .setOnRefreshListener { refreshOrders() }

    (findCachedViewById(ViewIds.recyclerView) as RecyclerView)
        .apply {
          // The cast requires the layout to supply a LinearLayoutManager, from which the presenter
          // builds the scroll listener.
          addOnScrollListener(
              presenter.getScrollListener(layoutManager as LinearLayoutManager)
          )
        }
  }

  override fun onStop() {
    super.onStop()
    (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout)
        .setOnRefreshListener(null)
    (findCachedViewById(ViewIds.recyclerView) as RecyclerView)
        .apply {
          // RecyclerView removes only the instance it was given, so this detaches the listener
          // only if the presenter returns the same object as in onStart.
          removeOnScrollListener(
              presenter.getScrollListener(layoutManager as LinearLayoutManager)
          )
        }
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    containerId = requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id
    super.onViewCreated(view, savedInstanceState)
    view.setBackgroundResource(ThemeColors.getWindowBackgroundColor())
    requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text = getString(R.string.associated_cargo)
    // The adapter field exists from construction, so orders delivered before setupAdapter runs are
    // kept and shown once it is attached.
    presenter.refresh(true)
    setupAdapter()
  }

  // endregion
  // region OrderListView
  override fun showOrders(
      models: List<DtoOrder>,
      isNewItems: Boolean
  ) {
    // When isNewItems is true the list is replaced, otherwise appended: with 20 rows shown and 10
    // arriving as non-new, the list grows to 30.
    if (isNewItems) adapter.clear()

    adapter.addAll(models)
    adapter.notifyDataSetChanged()
  }

  // endregion
  // region Helper methods
  private fun setupAdapter() {
    // Registers the one delegate that renders DtoOrder rows and reports taps to orderListener.
    adapter.addDelegate(OrderAdapter(15, requireContext(), orderListener))

    (findCachedViewById(ViewIds.recyclerView) as RecyclerView)
        .adapter = adapter
  }

  private fun refreshOrders() {
    (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout)
        .isRefreshing = false
    presenter.refresh(true)
  }

  /**
   * Filled lazily by findCachedViewById and emptied in clearViews.
   */
  val itemViews: MutableMap<Int, View> = mutableMapOf()

  // Looks a view up in the fragment's root view and caches it by id
  fun findCachedViewById(id: Int): View? {
    var cached = itemViews[id]
    if (cached == null) {
      // Nothing is cached when there is no view or the id is absent, so a later call tries the
      // lookup again.
      cached = view?.findViewById<View>(id) ?: return null
      itemViews[id] = cached
    }
    return cached
  }

  // endregion
  // region Listeners
  private val orderListener = object :
      OrderAdapter.OrderActionListener {
    override fun onPrimaryAction(model: DtoOrder) {
      presenter.onItemClick(model)
    }

    override fun onSecondaryAction(model: DtoOrder) {
      presenter.onItemSelected(model)
    }

    override fun onDetailsClick(model: DtoOrder) {
      openFragment(
          MapFragment.newInstance(model)
      )
    }

    override fun onCancel(model: DtoOrder) {
      // Only running orders offer this report; for any other status the tap does nothing.
      if (model.status === OrderStatus.Running) {
        AppHelper.showConfirmDialog(
            requireContext(),
            ConfirmModel(
                "Получатель не прибыл",
                "Ваша заявка будет отправлена в техническую поддержку",
                "Ок",
                "Отмена"
            )
        ) {
          // The callback gets true only when the user confirms, so dismissing sends no report.
          if (it) {
            presenter.reportRecipientNotArrived(model.id)
          }
        }
      }
    }

    override fun onImagesClick(images: List<DtoImage>) {
      showDialog(
          PhotoPagerFragment(
              images
          )
      )
    }
  }
  private val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean {
      // Filtering runs on every keystroke, including null or empty text.
      presenter.filterOrders(newText)
      return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
      // Submit is consumed with no extra work because filtering already happened while typing.
      return true
    }
  }
  // endregion
}
