/*
 * Binds each notification model into a card row and reports taps to a listener supplied by the
 * caller. The base adapter calls createViewHolder to inflate item_notification. It then calls
 * bindViewHolder for each item to fill the texts, pick the card color from the read state and
 * attach the click handler.
 */
package app.notification

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.ThemeColors
import app.ext.formatDate
import app.ui.recycler.BaseRecyclerAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.NotificationModel

class NotificationAdapter(
    layoutRes: Int, context: Context, pDelegate: OnItemClickListener
) : BaseRecyclerAdapter<NotificationModel, NotificationViewHolder>(layoutRes, context) {

    private var listener: OnItemClickListener = pDelegate


    override fun bindViewHolder(item: NotificationModel, holder: NotificationViewHolder) {
        // A null date leaves the time text empty; otherwise only hours and minutes are shown.
        holder.timeView.text = item.date?.let { formatDate(it, "HH:mm") }
        // A null, empty or whitespace-only sender falls back to the fixed system label.
        holder.senderView.text = if (item.sender.isNullOrEmpty() || item.sender.isNullOrBlank()) "Система" else item.sender
        holder.themeView.text = item.theme
        // Only read == true gets the normal card color, so both false and null are shown as
        // unread.
        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, if (item.read == true) ThemeColors.itemCardColor else ThemeColors.unreadMessageColor))
        holder.itemView.setOnClickListener {
            handleItemClick(item, holder, it)
        }
        holder.timeView.setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        holder.senderView.setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        holder.themeView.setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
    }

    override fun createViewHolder(parent: ViewGroup): NotificationViewHolder {
        return NotificationViewHolder(
            inflateView(R.layout.item_notification, parent)
        )
    }

    private fun handleItemClick(item: NotificationModel, holder: NotificationViewHolder, view: View) {
        // The position is read at click time rather than bind time, so it follows later moves. It
        // can be RecyclerView.NO_POSITION (-1) while the row is detached.
        listener.onItemClick(item, holder.adapterPosition)
    }


    interface OnItemClickListener {
        fun onItemClick(item: NotificationModel, position: Int)
    }
}
