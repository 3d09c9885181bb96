package app.feedback.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.google.android.material.card.MaterialCardView

/**
 * These views come from the item_detailed layout. A missing id makes the non-null cast throw when
 * the holder is created.
 */
class FeedbackListViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val cardView = itemView.findViewById<MaterialCardView>(ViewIds.card) as MaterialCardView
    val themeView = itemView.findViewById<AppCompatTextView>(ViewIds.themeText) as AppCompatTextView
    val dateView = itemView.findViewById<AppCompatTextView>(ViewIds.dateText) as AppCompatTextView
}
