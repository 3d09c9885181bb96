/*
 * Shows a fixed list of KeyValue rows in a RecyclerView. The list is handed in through
 * setKeyValues but reaches the adapter only in onViewCreated, so it has to be set before the view
 * is built; a later call shows only after the view is built again. Each row is bound by
 * KeyValueDelegate, which colors both texts from ThemeColors and hides whichever side is null.
 */
package app.mechanic.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ThemeColors
import app.ext.hide
import app.ext.show
import app.ui.recycler.BaseRecyclerAdapter
import app.ui.recycler.DelegateListAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.KeyValue

/**
 * One section of the acceptance act as a list of title / value rows.
 */
class KeyValueListFragment : Fragment() {

    private var keyValues: List<KeyValue> = emptyList()

    private val adapter = DelegateListAdapter()

    /** Set before the screen opens. */
    fun setKeyValues(values: List<KeyValue>) {
        keyValues = values
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.key_value_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(ThemeColors.windowBackgroundColor)
        // The adapter is a field, so it outlives the view, and this method runs again each time
        // the view is rebuilt; clearing first keeps the rows from being added a second time.
        adapter.clear()
        adapter.addDelegate(KeyValueDelegate(requireContext()))
        adapter.addAll(keyValues)
        view.findViewById<RecyclerView>(R.id.keyValueList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@KeyValueListFragment.adapter
        }
    }

    private class KeyValueHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.property)
        val value: TextView = itemView.findViewById(R.id.value)
    }

    private class KeyValueDelegate(context: Context) : BaseRecyclerAdapter<KeyValue, KeyValueHolder>(10, context) {
        override fun createViewHolder(group: ViewGroup) = KeyValueHolder(inflateView(R.layout.item_key_value, group))

        override fun bindViewHolder(model: KeyValue, viewHolder: KeyValueHolder) {
            viewHolder.title.setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
            viewHolder.value.setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
            // An item with only one of the two shows it as the row's main text.
            viewHolder.title.text = model.title ?: ""
            // The show() branch is needed because holders are recycled: a holder last used for a
            // row with a null title keeps its title hidden unless it is shown again here.
            if (model.title == null) viewHolder.title.hide() else viewHolder.title.show()
            viewHolder.value.text = model.value ?: ""
            // When both title and value are null, both views are hidden and the row is left empty.
            if (model.value == null) viewHolder.value.hide() else viewHolder.value.show()
        }
    }
}
