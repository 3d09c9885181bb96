/*
 * Binds SortList entries to recycler rows: each row shows the model's title in the secondary text
 * color that ThemeColors reports.
 */
package app.sort

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.ThemeColors
import app.ui.recycler.BaseRecyclerAdapter
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.SortList

class SortAdapter(layoutResId: Int, context: Context) :
    BaseRecyclerAdapter<SortList, SortViewHolder>(layoutResId, context) {
    override fun bindViewHolder(model: SortList, holder: SortViewHolder) {
        holder.titleView.text = model.title
        // The color is looked up on each bind rather than once for the adapter.
        holder.titleView.setTextColor(ContextCompat.getColor(context, ThemeColors.getSecondaryTextColor()))
    }

    override fun createViewHolder(viewGroup: ViewGroup): SortViewHolder {
        return SortViewHolder(inflateView(R.layout.item_sort_list, viewGroup))
    }

}
