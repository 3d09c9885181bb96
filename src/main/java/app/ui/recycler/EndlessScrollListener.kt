package app.ui.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

        // More is requested only while fewer items are loaded than getTotalItemCount() and the last
        // row is on screen.
        if (canLoadMore() && getLoadedItemCount() < getTotalItemCount()) {

            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                // findFirstVisibleItemPosition returns NO_POSITION (-1) when nothing is laid out,
                // so nothing is loaded then.
                if (pastVisibleItems >= 0) {
                    loadMore()
                }
            }
        }

    }

    protected abstract fun loadMore()
    abstract fun canLoadMore(): Boolean
    abstract fun getTotalItemCount(): Int

    /** Items loaded so far; a list with rows of its own (date headers) counts its items instead. */
    open fun getLoadedItemCount(): Int = layoutManager.itemCount
}
