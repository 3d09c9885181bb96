/*
 * Recycler adapter that renders each BidStatistic as two lines of HTML text, bid number then
 * route, with an expand or collapse icon chosen by isExpanded. A tap on any row goes to
 * OnBidClickListener with the holder's adapter position.
 */
package app.jaltalin

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.ThemeColors
import app.ext.toSpanned
import app.ui.recycler.BaseRecyclerAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.BidStatistic

class BidStatisticDelegate(
    id: Int,
    context: Context,
    private val pDelegate: OnBidClickListener
) : BaseRecyclerAdapter<BidStatistic, BidViewHolder>(
    layoutRid = id,
    context = context
) {

    interface OnBidClickListener {
        fun onBidClick(bidStatistic: BidStatistic, position: Int)
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(model: BidStatistic, holder: BidViewHolder) {
        with(holder) {
            textView.setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
            // The text is built as HTML so that toSpanned turns <br> into a line break between the
            // number and the route.
            textView.text = toSpanned("Заявка №${model.intNumber}<br>${model.route}")
            itemView.setOnClickListener { v -> dispatchClick(model, holder, v) }
            // The icon is set on every bind because reused holders may come from rows in the other
            // expansion state.
            if (model.isExpanded) iconView.setImageResource(R.drawable.ic_expand_less) else iconView.setImageResource(R.drawable.ic_expand_more)
        }
    }

    override fun createViewHolder(parent: ViewGroup) = BidViewHolder(
        itemView = inflateView(R.layout.item_bid_statistic, parent)
    )

    private fun dispatchClick(model: BidStatistic, holder: BidViewHolder, view: View) {
        pDelegate.onBidClick(model, holder.adapterPosition)
    }

}
