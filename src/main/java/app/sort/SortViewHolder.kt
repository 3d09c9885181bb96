/*
 * Holds one sort row's view and finds its title TextView once, at construction.
 */
package app.sort

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds

class SortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById<View>(ViewIds.sortTitle) as TextView
}
