package app.feedback.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.google.android.material.card.MaterialCardView

/**
 * These views come from the item_detailed layout. A missing id makes the non-null property throw when
 * the holder is created.
 */
class FeedbackListViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val cardView: MaterialCardView = itemView.findViewById(ViewIds.card)
    val themeView: AppCompatTextView = itemView.findViewById(ViewIds.themeText)
    val dateView: AppCompatTextView = itemView.findViewById(ViewIds.dateText)
}
