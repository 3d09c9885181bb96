/*
 * Keeps the title text view and expand icon of a bid row, found by ID once per holder.
 */
package app.jaltalin

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds

class BidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val textView: AppCompatTextView = itemView.findViewById(ViewIds.bidTitle)
    val iconView: AppCompatImageView = itemView.findViewById(ViewIds.bidExpandIcon)

}
