/*
 * Keeps its own copy of the trip points and hands holder creation and binding to renderer, which
 * must be assigned before the list first lays out. Each point's type becomes the view type, but
 * that type is never passed to the renderer.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.BaseRecyclerAdapter
import ru.ixdavia.lidertrans.data.models.BidPoint

/**
 * The trip screen's list: trip points, each drawn by the one renderer.
 */
class BidPointRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var renderer: BaseRecyclerAdapter<BidPoint, RecyclerView.ViewHolder>

    private val items = ArrayList<BidPoint>()

    /**
     * Copies the given list. Neither this nor clearItems notifies the adapter, so the caller must.
     */
    fun setItems(points: List<BidPoint>) {
        items.clear()
        items.addAll(points)
    }

    fun clearItems() = items.clear()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        renderer.createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        renderer.bindViewHolder(items[position], holder)
}
