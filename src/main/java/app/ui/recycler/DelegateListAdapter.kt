/*
 * Keeps one list of rows and a registry of delegates. The view type is simply each row's getType,
 * and both view-holder creation and binding look the delegate up again by that code, so a row and
 * its delegate must agree on it.
 */
package app.ui.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The list adapter the screens share: it holds the rows (ListItem) and the delegates
 * (BaseRecyclerAdapter), and hands each row to the delegate whose layoutRes equals the row's type.
 * The callers notify the changes themselves.
 */
class DelegateListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Order matters: the first delegate with a matching layoutRes wins, so a second one registered
     * for the same code is never used.
     */
    private val delegates = ArrayList<BaseRecyclerAdapter<*, *>>()
    private val list = ArrayList<ListItem>()

    /**
     * Returns the live list typed as read-only, so later setItems or removeItem calls show through
     * it.
     */
    val items: List<ListItem>
        get() = list

    fun addDelegate(delegate: BaseRecyclerAdapter<*, *>) {
        delegates.add(delegate)
    }

    fun setItems(items: List<ListItem>) {
        list.clear()
        list.addAll(items)
    }

    fun addAll(items: List<ListItem>) {
        list.addAll(items)
    }

    /**
     * position may run from 0 to the current size; outside that, ArrayList throws
     * IndexOutOfBoundsException.
     */
    fun addItems(position: Int, items: List<ListItem>) {
        list.addAll(position, items)
    }

    fun removeItem(position: Int) {
        list.removeAt(position)
    }

    fun clear() {
        list.clear()
    }

    fun getItem(position: Int): ListItem = list[position]

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = list[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegateFor(viewType).createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        delegateFor(item.type).bindViewHolder(item, holder)
    }

    /**
     * An unknown code throws when the holder is created. The cast is unchecked, so a delegate
     * built for another model class fails only at bind time, with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun delegateFor(viewType: Int): BaseRecyclerAdapter<ListItem, RecyclerView.ViewHolder> =
        (delegates.firstOrNull { it.layoutRes == viewType }
            ?: throw IllegalStateException("No delegate for view type $viewType"))
                as BaseRecyclerAdapter<ListItem, RecyclerView.ViewHolder>
}
