/*
 * Holds the four views of one fixation row. They are looked up once when the holder is created, so
 * each bind only sets text and colors.
 */
package app.fixation

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import app.ids.ViewIds

class FixationViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * A missing id fails here, when the holder is built, because the non-null type rejects null.
     */
    val cardView: MaterialCardView = itemView.findViewById(ViewIds.cardFixation)

    val numberView: AppCompatTextView = itemView.findViewById(ViewIds.tvFixationNumber)

    val commentView: AppCompatTextView = itemView.findViewById(ViewIds.tvFixationComment)

    val titleView: AppCompatTextView = itemView.findViewById(ViewIds.tvFixationTitle)
}
