/*
 * Holds one list card and its inner linear layout. Both views are looked up once, when the holder
 * is created, so binding code can reuse them.
 */
package app.card

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import app.ids.ViewIds

class BidCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cardView: CardView = itemView.findViewById<MaterialCardView>(ViewIds.cardView)
    val contentLayout: LinearLayout = itemView.findViewById(ViewIds.cardLayout)
}
