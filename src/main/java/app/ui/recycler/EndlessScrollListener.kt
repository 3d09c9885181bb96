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

        // More is requested only while the list holds fewer items than totalItemCount and the last
        // item is on screen.
        if (canLoadMore() && totalItemCount < getTotalItemCount()) {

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
}
