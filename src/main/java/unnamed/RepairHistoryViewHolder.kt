package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.google.android.material.card.MaterialCardView

/**
 * The layout must contain every id below. A missing one throws while the holder is being built,
 * because these properties are non-null.
 */
class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val cardView: MaterialCardView = itemView.findViewById(ViewIds.card)
    val numberView: AppCompatTextView = itemView.findViewById(ViewIds.title)
    val layoutA: LinearLayout = itemView.findViewById(ViewIds.firstRow)
    val layoutB: LinearLayout = itemView.findViewById(ViewIds.secondRow)
    val layoutC: LinearLayout = itemView.findViewById(ViewIds.thirdRow)
    val layoutD: LinearLayout = itemView.findViewById(ViewIds.fourthRow)
    val layoutE: LinearLayout = itemView.findViewById(ViewIds.fifthRow)
    val layoutF: LinearLayout = itemView.findViewById(ViewIds.sixthRow)
    val layoutG: LinearLayout = itemView.findViewById(ViewIds.seventhRow)
    val layoutH: LinearLayout = itemView.findViewById(ViewIds.eighthRow)
    val actionButton: AppCompatButton = itemView.findViewById(ViewIds.actionButton)

}
