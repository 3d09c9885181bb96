/*
 * Holds the views of one repair history card: a title, eight row containers and an action button.
 * Each is found by ID once, when the holder is built, for an adapter to fill during binding.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.google.android.material.card.MaterialCardView

class RepairHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val cardView: MaterialCardView = itemView.findViewById(ViewIds.card)
    val numberView: AppCompatTextView = itemView.findViewById(ViewIds.title)
    /**
     * Each row is typed as a LinearLayout. A layout whose ID points at a different view type fails
     * with ClassCastException as soon as the holder is constructed.
     */
    val firstRowLayout: LinearLayout = itemView.findViewById(ViewIds.firstRow)
    val secondRowLayout: LinearLayout = itemView.findViewById(ViewIds.secondRow)
    val thirdRowLayout: LinearLayout = itemView.findViewById(ViewIds.thirdRow)
    val fourthRowLayout: LinearLayout = itemView.findViewById(ViewIds.fourthRow)
    val fifthRowLayout: LinearLayout = itemView.findViewById(ViewIds.fifthRow)
    val sixthRowLayout: LinearLayout = itemView.findViewById(ViewIds.sixthRow)
    val seventhRowLayout: LinearLayout = itemView.findViewById(ViewIds.seventhRow)
    val eighthRowLayout: LinearLayout = itemView.findViewById(ViewIds.eighthRow)
    /**
     * The single button per card is exposed so the binding code can set its label and its click
     * handling.
     */
    val actionButton: AppCompatButton = itemView.findViewById(ViewIds.actionButton)

}
