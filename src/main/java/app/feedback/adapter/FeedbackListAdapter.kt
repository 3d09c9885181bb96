/*
 * Binds feedback list rows: theme name with an open or closed marker in Russian, creation date,
 * and a tap handler for open items only. An item is open when closeDate is null or empty; the
 * title and the handler use the same test.
 */
package app.feedback.adapter

import android.content.Context
import android.view.ViewGroup
import app.ext.formatDate
import app.ext.toDate
import app.ui.recycler.BaseRecyclerAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.DtoFeedbackList

class FeedbackListAdapter(
    layoutRes: Int,
    context: Context,
    private val delegate: OnFeedbackClickListener
) : BaseRecyclerAdapter<DtoFeedbackList, FeedbackListViewHolder>(layoutRes, context) {

    interface OnFeedbackClickListener {
        fun onFeedbackClick(model: DtoFeedbackList)
    }

    override fun bindViewHolder(
        model: DtoFeedbackList,
        holder: FeedbackListViewHolder
    ) {
        if (model.closeDate == null || model.closeDate!!.isEmpty()) {
            holder.themeView.text = "${model.themeName} (Открыта)"
        } else {
            holder.themeView.text = "${model.themeName} (Закрыта)"
        }
        // When toDate returns null, the date text is left blank.
        holder.dateView.text = model.createOn.toDate()?.formatDate("dd.MM.yyyy HH:mm")

        if (model.closeDate == null || model.closeDate!!.isEmpty()) {
            holder.itemView.setOnClickListener { delegate.onFeedbackClick(model) }
        } else {
            // Holders are reused, so a closed row must drop any listener left by an earlier open
            // item.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun createViewHolder(group: ViewGroup): FeedbackListViewHolder {
        return FeedbackListViewHolder(inflateView(R.layout.item_detailed, group))
    }

}
