/*
 * Holds the title, value and icon views of one statistic row, found by ID once when the holder is
 * created so binding needs no lookups.
 */
package app.jaltalin

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds

class BidInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleView: AppCompatTextView = itemView.findViewById(ViewIds.statisticTitle)
    val valueView: AppCompatTextView = itemView.findViewById(ViewIds.statisticValue)
    val iconView: AppCompatImageView = itemView.findViewById(ViewIds.statisticIcon)

}
