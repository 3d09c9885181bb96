/*
 * Shows SimpleItem text in the platform's simple_list_item_1 row, recoloring text and background
 * from ThemeColors on every bind. Clicks report only the row index, through the holder.
 */
package app.feedback.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.ThemeColors
import app.ui.recycler.BaseRecyclerAdapter
import app.ui.recycler.SimpleItem

class SimpleListAdapter(
    layoutRes: Int,
    context: Context,
    private val delegate: OnItemSelectedListener
) :
    BaseRecyclerAdapter<SimpleItem, SimpleTextViewHolder>(layoutRes, context) {

    interface OnItemSelectedListener {
        fun onItemSelected(index: Int)
    }

    override fun bindViewHolder(
        model: SimpleItem,
        holder: SimpleTextViewHolder
    ) {
        holder.textView.text = model.text
        holder.textView.setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, ThemeColors.itemCardColor))
    }

    override fun createViewHolder(group: ViewGroup): SimpleTextViewHolder {
        // The delegate goes to the holder, so the click listener is set once per holder in its
        // init instead of on every bind.
        return SimpleTextViewHolder(
            inflateView(android.R.layout.simple_list_item_1, group), delegate
        )
    }

}
