/*
 * Recycler adapter that binds BidStatisticInfo rows into BidInfoViewHolder items inflated from
 * item_statistic. Each bind sets theme text colours, title and value, shows the icon only when
 * feedback exists, and styles the row by isFullCount. Taps on ordinary rows go to the
 * OnBidInfoClickListener with the holder's adapter position. Total rows get no click listener.
 */
package app.jaltalin

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.ThemeColors
import app.ext.hide
import app.ext.show
import app.ui.recycler.BaseRecyclerAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.BidStatisticInfo

class BidInfoDelegate(
    id: Int,
    context: Context,
    private val pDelegate: OnBidInfoClickListener
) : BaseRecyclerAdapter<BidStatisticInfo, BidInfoViewHolder>(
    layoutRid = id,
    context = context
) {

    /**
     * Receives taps on non-total rows, with the row's position.
     */
    interface OnBidInfoClickListener {
        fun onBidInfoClick(bidStatisticInfo: BidStatisticInfo, position: Int)
    }

    override fun bindViewHolder(model: BidStatisticInfo, holder: BidInfoViewHolder) {
        with(holder) {
            // colors
            titleView.setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
            valueView.setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))

            // values
            titleView.text = model.title
            valueView.text = model.value

            // icon
            if (model.hasFeedback) iconView.show() else iconView.hide()

            // event
            if (model.isFullCount) {
                itemView.setOnClickListener(null)
                titleView.gravity = Gravity.END
                titleView.typeface = Typeface.DEFAULT_BOLD
                val size = 14f
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            } else {
                itemView.setOnClickListener { v -> dispatchClick(model, this, v) }
                titleView.gravity = Gravity.START
                titleView.typeface = Typeface.DEFAULT
                val size = 16f
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            }

        }
    }

    override fun createViewHolder(parent: ViewGroup) = BidInfoViewHolder(
        itemView = inflateView(R.layout.item_statistic, parent)
    )

    private fun dispatchClick(model: BidStatisticInfo, holder: BidInfoViewHolder, view: View) {
        // adapterPosition is read at tap time, so it reflects moves since binding. It can be
        // NO_POSITION if the item has been removed.
        pDelegate.onBidInfoClick(model, holder.adapterPosition)
    }

}
