/*
 * Binds Fixation models into cards for a RecyclerView. The base adapter calls createViewHolder to
 * inflate the fixation item layout, then calls bindViewHolder to fill each recycled
 * FixationViewHolder with a running number, a title, a comment and the current theme colors.
 */
package app.fixation

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.recycler.BaseRecyclerAdapter
import app.core.ThemeColors
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.Fixation

class FixationAdapter(
    layoutResId: Int,
    context: Context
) : BaseRecyclerAdapter<Fixation, FixationViewHolder>(layoutResId, context) {
    override fun createViewHolder(parent: ViewGroup): FixationViewHolder {
        return  FixationViewHolder(
            inflateView(R.layout.item_fixation, parent)
        )
    }

    override fun bindViewHolder(model: Fixation, viewHolder: FixationViewHolder) {
        // Rows are numbered from one using the holder's position, so position 0 shows 1.
        viewHolder.numberView.text = (viewHolder.adapterPosition + 1).toString()
        viewHolder.titleView.text = model.title
        viewHolder.commentView.text = model.comment

        // Colors are read again on every bind, so recycled rows follow the current theme.
        viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, ThemeColors.getItemCardColor()))
        viewHolder.titleView.setTextColor(ContextCompat.getColor(context, ThemeColors.getContrastColor()))
        viewHolder.commentView.setTextColor(ContextCompat.getColor(context, ThemeColors.getContrastColor()))
        viewHolder.numberView.setTextColor(ContextCompat.getColor(context, ThemeColors.getContrastColor()))
    }

}
