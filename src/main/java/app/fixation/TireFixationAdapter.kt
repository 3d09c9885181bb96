/*
 * Uses the same binding flow as the fixation adapter, but for TireFixation models. It inflates the
 * shared fixation item layout and takes each row's title from the model's fixationArea.
 */
package app.fixation

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.recycler.BaseRecyclerAdapter
import app.core.ThemeColors
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.TireFixation

class TireFixationAdapter(
    layoutResId: Int,
    context: Context
) : BaseRecyclerAdapter<TireFixation, TireFixationViewHolder>(layoutResId, context) {
    override fun createViewHolder(parent: ViewGroup): TireFixationViewHolder {
        return TireFixationViewHolder(
            inflateView(R.layout.item_fixation, parent)
        )
    }

    override fun bindViewHolder(model: TireFixation, viewHolder: TireFixationViewHolder) {
        // Rows are numbered from one, so position 0 shows 1.
        viewHolder.numberView.text = (viewHolder.adapterPosition + 1).toString()
        // The title comes from the nested fixation area, so that object must be present.
        viewHolder.titleView.text = model.fixationArea.title
        viewHolder.commentView.text = model.comment

        // Theme colors are applied on every bind so that recycled rows stay current.
        viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, ThemeColors.getItemCardColor()))
        viewHolder.titleView.setTextColor(ContextCompat.getColor(context, ThemeColors.getContrastColor()))
        viewHolder.commentView.setTextColor(ContextCompat.getColor(context, ThemeColors.getContrastColor()))
        viewHolder.numberView.setTextColor(ContextCompat.getColor(context, ThemeColors.getContrastColor()))
    }

}
