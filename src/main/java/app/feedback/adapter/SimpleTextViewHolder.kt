/*
 * Holds the row's text1 view and, once per holder, sets a click that reports its current
 * adapterPosition to the delegate.
 */
package app.feedback.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SimpleTextViewHolder(itemView: View, private val delegate: SimpleListAdapter.OnItemSelectedListener) : RecyclerView.ViewHolder(itemView) {

    val textView: TextView = itemView.findViewById(android.R.id.text1)

    init {
        itemView.setOnClickListener { view ->
            delegate.onItemSelected(adapterPosition)
        }
    }
}
