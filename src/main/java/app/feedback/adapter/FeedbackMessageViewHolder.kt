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
     * MaterialCardView extends CardView, so the view can be held as the base type. These throw
     * if item_message lacks any of these ids.
     */
    val cardView: CardView = itemView.findViewById<MaterialCardView>(ViewIds.card)
    val textView: AppCompatTextView = itemView.findViewById(ViewIds.messageText)
    val ownerView: AppCompatTextView = itemView.findViewById(ViewIds.ownerText)
    val dateView: AppCompatTextView = itemView.findViewById(ViewIds.messageDate)
    val attachmentView: AppCompatImageView = itemView.findViewById(ViewIds.attachmentImage)

}
