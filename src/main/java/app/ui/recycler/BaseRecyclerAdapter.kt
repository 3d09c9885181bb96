/*
 * Base for list binders that pair a model type with a holder type; subclasses create and fill
 * holders using the shared context.
 */
package app.ui.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<in M : ListItem, out VH : RecyclerView.ViewHolder> internal constructor(
    layoutRid: Int,
    protected val context: Context
) {
    val layoutRes: Int = layoutRid

    abstract fun createViewHolder(group: ViewGroup): VH

    abstract fun bindViewHolder(model: M, viewHolder: @UnsafeVariance VH)

    fun bindPayloads(item: M, holder: @UnsafeVariance VH, payloads: List<Any>?) {
        // Partial rebinding with payloads is not handled
    }

    protected fun inflateView(
        @LayoutRes layout: Int,
        parent: ViewGroup?,
        attachToRoot: Boolean = false
    ): View {
        return LayoutInflater.from(context).inflate(layout, parent, attachToRoot)
    }

}
