/*
 * Binds feedback chat messages: text, author and date, with the user's own messages aligned to the
 * end and others to the start, each with a wide margin on the opposite side. A message with file
 * info loads its attachment image through Glide from the API download endpoint, using a request
 * built by AppHelper.newRequestWithCookie, and a tap on the image goes to the delegate.
 */
package app.feedback.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.core.AppHelper
import app.core.GlideAccess
import app.ext.dpToPx
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import app.ext.toDate
import app.ui.recycler.BaseRecyclerAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.DtoFeedbackMessageList

class FeedbackMessageAdapter(
    layoutRes: Int,
    context: Context,
    private val delegate: OnAttachmentClickListener
) :
    BaseRecyclerAdapter<DtoFeedbackMessageList, FeedbackMessageViewHolder>(layoutRes, context) {

    interface OnAttachmentClickListener {
        fun onAttachmentClick(model: DtoFeedbackMessageList)
    }

    override fun bindViewHolder(
        model: DtoFeedbackMessageList,
        holder: FeedbackMessageViewHolder
    ) {
        holder.textView.text = model.text
        holder.ownerView.text = model.owner
        holder.dateView.text = model.createOn.toDate()?.formatDate("dd.MM.yyyy HH:mm")

        // The cast requires the card's parent in item_message to be a LinearLayout; any other
        // parent throws here.
        val layoutParams = holder.cardView.layoutParams as LinearLayout.LayoutParams

        if (model.isMyMessage) {
            layoutParams.gravity = Gravity.END
            layoutParams.setMargins(50.dpToPx(), 7.dpToPx(), 10.dpToPx(), 7.dpToPx())
        } else {
            layoutParams.gravity = Gravity.START
            layoutParams.setMargins(10.dpToPx(), 7.dpToPx(), 50.dpToPx(), 7.dpToPx())
        }
        // Reassigning the params makes the card lay out again with the new gravity and margins.
        holder.cardView.layoutParams = layoutParams

        if (model.fileInfo != null) {
            holder.attachmentView.show()
            val request = AppHelper.newRequestWithCookie(
                "https://${context.getString(R.string.api_url)}/api/file/download?filename=${model.fileInfo!!.fileStorageName}"
            )
            GlideAccess.getGlide(context).load(request).into(holder.attachmentView)

            holder.attachmentView.setOnClickListener { delegate.onAttachmentClick(model) }
        } else {
            holder.attachmentView.hide()
            // Both branches set visibility and listener, so a recycled holder keeps no handler
            // from another message.
            holder.attachmentView.setOnClickListener(null)
        }
    }

    override fun createViewHolder(group: ViewGroup): FeedbackMessageViewHolder {
        return FeedbackMessageViewHolder(inflateView(R.layout.item_message, group))
    }

}
