/*
 * Caches the views of one notification row. Each is found by ID once, when the holder is created,
 * so the adapter's bind step sets texts and colors without repeated lookups.
 */
package app.notification

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.google.android.material.card.MaterialCardView

class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The view is looked up as a MaterialCardView but exposed as its CardView supertype, which is
     * all setCardBackgroundColor needs.
     */
    val cardView: CardView = itemView.findViewById<MaterialCardView>(ViewIds.notificationCard)
    val timeView: AppCompatTextView = itemView.findViewById(ViewIds.notificationTime)
    val senderView: AppCompatTextView = itemView.findViewById(ViewIds.notificationSender)
    val themeView: AppCompatTextView = itemView.findViewById(ViewIds.notificationTheme)
    private val iconView: AppCompatImageView = itemView.findViewById(ViewIds.notificationIcon)

}
