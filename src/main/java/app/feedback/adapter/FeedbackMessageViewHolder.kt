package app.feedback.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.google.android.material.card.MaterialCardView

class FeedbackMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * MaterialCardView extends CardView, so the view can be held as the base type. The casts throw
     * if item_message lacks any of these ids.
     */
    val cardView = itemView.findViewById<MaterialCardView>(ViewIds.card) as CardView
    val textView = itemView.findViewById<AppCompatTextView>(ViewIds.messageText) as AppCompatTextView
    val ownerView = itemView.findViewById<AppCompatTextView>(ViewIds.ownerText) as AppCompatTextView
    val dateView = itemView.findViewById<AppCompatTextView>(ViewIds.messageDate) as AppCompatTextView
    val attachmentView = itemView.findViewById<AppCompatImageView>(ViewIds.attachmentImage) as AppCompatImageView

}
