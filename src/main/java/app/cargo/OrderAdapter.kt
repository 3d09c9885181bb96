/*
 * Binds each DtoOrder to a cargo-order card. The card's fixed views are coloured and filled from
 * the order. The sender and recipient blocks get freshly inflated date and contact rows. The
 * action buttons are shown, labelled or hidden according to the order's status. Clicks go to the
 * OrderActionListener passed in, and each callback receives the bound order or its image list.
 * createViewHolder builds an OrderViewHolder from the cell_order layout, and bindViewHolder writes
 * into that holder's cached views.
 */
package app.cargo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.core.ThemeColors
import app.ext.dpToPx
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import app.ext.toDate
import app.ui.recycler.BaseRecyclerAdapter
import app.ids.ViewIds
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.OrderStatus
import ru.ixdavia.lidertrans.data.models.DtoImage
import ru.ixdavia.lidertrans.data.models.DtoOrder

/**
 * delegate receives every click wired below. layoutRes and context go straight to
 * BaseRecyclerAdapter, and the inherited context is used here for colours, strings and inflation.
 */
class OrderAdapter(
    layoutRes: Int,
    context: Context,
    private val delegate: OrderActionListener,
) : BaseRecyclerAdapter<DtoOrder, OrderViewHolder>(layoutRes, context) {

    /**
     * Each call sets again every view property that any branch can change, because a recycled
     * holder still carries the previous order's text, visibility and listeners.
     */
    override fun bindViewHolder(model: DtoOrder, holder: OrderViewHolder) {
        holder.card.setCardBackgroundColor(ContextCompat.getColor(context, ThemeColors.itemCardColor))
        holder.detailsText.setOnClickListener { delegate.onDetailsClick(model) }
        // Both fields containers are cleared before anything else, because the date and contact
        // rows below are appended on every bind. Without this, a reused holder would show the old
        // rows plus the new ones.
        holder.fromBlock.findViewById<LinearLayout>(ViewIds.fieldsContainer).removeAllViews()
        holder.toBlock.findViewById<LinearLayout>(ViewIds.fieldsContainer).removeAllViews()

        // Colours are read from ThemeColors on every bind, so each bound card uses the values
        // current at that moment.
        holder.numberText.setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        holder.nameText.setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        holder.paramsText.setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        holder.statusText.setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        holder.priceBlock.findViewById<AppCompatTextView>(ViewIds.fieldTitle).setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        holder.priceBlock.findViewById<AppCompatTextView>(ViewIds.fieldValue).setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        holder.fromBlock.findViewById<View>(ViewIds.addressRow).findViewById<AppCompatTextView>(ViewIds.fieldTitle).setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        holder.fromBlock.findViewById<View>(ViewIds.addressRow).findViewById<AppCompatTextView>(ViewIds.fieldValue).setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        holder.toBlock.findViewById<View>(ViewIds.addressRow).findViewById<AppCompatTextView>(ViewIds.fieldTitle).setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        holder.toBlock.findViewById<View>(ViewIds.addressRow).findViewById<AppCompatTextView>(ViewIds.fieldValue).setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        holder.imagesText.setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))


        // The order_number string resource receives model.id as its format argument.
        holder.numberText.text = context.getString(R.string.order_number, model.id)
        holder.nameText.text = model.name
        holder.paramsText.text = model.params
        holder.statusText.text = model.status.title
        holder.priceBlock.findViewById<AppCompatTextView>(ViewIds.fieldTitle).text = "Цена"
        holder.priceBlock.findViewById<AppCompatTextView>(ViewIds.fieldValue).text = model.cost
        // The price block, both address rows and every row from createInfoRow get the same 3dp
        // vertical padding, which keeps the rows evenly spaced.
        holder.priceBlock.setPadding(0, 3.dpToPx(), 0, 3.dpToPx())

        holder.fromBlock.findViewById<View>(ViewIds.addressRow).setPadding(0, 3.dpToPx(), 0, 3.dpToPx())
        holder.fromBlock.findViewById<View>(ViewIds.addressRow).findViewById<AppCompatTextView>(ViewIds.fieldTitle).text = "Откуда:"
        holder.fromBlock.findViewById<View>(ViewIds.addressRow).findViewById<AppCompatTextView>(ViewIds.fieldValue).text = model.from.address
        // Date range: first and last date, joined with " - " when both are present
        var date = StringBuilder()
        // dateFirst and dateLast are each optional and formatted independently. With both present
        // the value is "A - B". With only dateLast it is "B" with no separator. With neither, the
        // row is still added with an empty value.
        val dateFrom =
            model.from.dateFirst?.toDate?.formatDate("dd.MM.yyyy HH:mm")
        val dateFromSecond =
            model.from.dateLast?.toDate?.formatDate("dd.MM.yyyy HH:mm")
        if (dateFrom.isNullOrEmpty().not())
            date.append(dateFrom)
        if (dateFromSecond.isNullOrEmpty().not()) {
            if (date.isNotEmpty()) {
                date.append(" - ")
            }
            date.append(dateFromSecond)
        }
        holder.fromBlock.findViewById<LinearLayout>(ViewIds.fieldsContainer).addView(
            createInfoRow(
                "Дата отправки:",
                date.toString()
            )
        )
        holder.fromBlock.findViewById<LinearLayout>(ViewIds.fieldsContainer).addView(
            createInfoRow(
                "Отправитель:",
                "${model.from.name}\n${model.from.phoneNumber}"
            )
        )

        holder.toBlock.findViewById<View>(ViewIds.addressRow).setPadding(0, 3.dpToPx(), 0, 3.dpToPx())
        holder.toBlock.findViewById<View>(ViewIds.addressRow).findViewById<AppCompatTextView>(ViewIds.fieldTitle).text = "Куда:"
        holder.toBlock.findViewById<View>(ViewIds.addressRow).findViewById<AppCompatTextView>(ViewIds.fieldValue).text = model.to.address
        // A fresh builder is needed here; reusing the old one would prefix the delivery range with
        // the sending range.
        date = StringBuilder()
        val dateTo =
            model.to.dateFirst?.toDate?.formatDate("dd.MM.yyyy HH:mm")
        val dateToSecond =
            model.to.dateLast?.toDate?.formatDate("dd.MM.yyyy HH:mm")
        if (dateTo.isNullOrEmpty().not())
            date.append(dateTo)
        if (dateToSecond.isNullOrEmpty().not()) {
            if (date.isNotEmpty()) {
                date.append(" - ")
            }
            date.append(dateToSecond)
        }
        holder.toBlock.findViewById<LinearLayout>(ViewIds.fieldsContainer).addView(
            createInfoRow(
                "Дата доставки:",
                date.toString()
            )
        )
        holder.toBlock.findViewById<LinearLayout>(ViewIds.fieldsContainer).addView(
            createInfoRow(
                "Получатель:",
                "${model.to.name}\n${model.to.phoneNumber}"
            )
        )
        // The images link is shown, and its click forwarded with the full image list, only when
        // the order has at least one image.
        if (model.images.isEmpty()) {
            hide(holder.imagesText)
        } else {
            show(holder.imagesText)
            holder.imagesText.setOnClickListener { delegate.onImagesClick(model.images) }
        }

        // Created shows only the primary button. Running shows the primary, secondary and cancel
        // buttons. Every other status hides the primary and secondary buttons. Hidden buttons also
        // lose their listeners.
        when (model.status) {
            OrderStatus.Created -> {
                hide(holder.secondaryButton)
                holder.secondaryButton.setOnClickListener(null)
                show(holder.primaryButton)
                holder.primaryButton.text = "Принять"
                holder.primaryButton.setOnClickListener { delegate.onPrimaryAction(model) }
            }

            // The early return skips the cancel-hiding step after the when block. Any new
            // Running-only setup must therefore come before this return.
            OrderStatus.Running -> {
                show(holder.primaryButton)
                holder.primaryButton.text = "Завершить"
                holder.primaryButton.setOnClickListener { delegate.onPrimaryAction(model) }
                show(holder.secondaryButton)
                holder.secondaryButton.setOnClickListener { delegate.onSecondaryAction(model) }
                show(holder.cancelButton)
                holder.cancelButton.setOnClickListener { delegate.onCancel(model) }
                // Only running orders keep the cancel button
                return
            }

            else -> {
                hide(holder.secondaryButton)
                holder.secondaryButton.setOnClickListener(null)
                hide(holder.primaryButton)
                holder.primaryButton.setOnClickListener(null)
            }
        }
        // Only Created and the other non-Running statuses reach this step, so the cancel button
        // ends up hidden with no listener.
        hide(holder.cancelButton)
        holder.cancelButton.setOnClickListener(null)
    }

    /**
     * Inflates one title/value row with no parent, pads it and colours it like the fixed address
     * rows. The caller adds the row to a fields container.
     */
    private fun createInfoRow(title: String, value: String): View {
        val row = LayoutInflater.from(context).inflate(R.layout.item_bid_field, null)
        row.setPadding(0, 3.dpToPx(), 0, 3.dpToPx())
        row.findViewById<AppCompatTextView>(ViewIds.fieldTitle).text = title
        row.findViewById<AppCompatTextView>(ViewIds.fieldValue).text = value
        row.findViewById<AppCompatTextView>(ViewIds.fieldTitle)
            .setTextColor(ContextCompat.getColor(context, ThemeColors.secondaryTextColor))
        row.findViewById<AppCompatTextView>(ViewIds.fieldValue)
            .setTextColor(ContextCompat.getColor(context, ThemeColors.contrastColor))
        return row
    }

    /**
     * Each holder wraps a cell_order view inflated by the base adapter's inflateView for the given
     * parent group.
     */
    override fun createViewHolder(group: ViewGroup): OrderViewHolder {
        return OrderViewHolder(inflateView(R.layout.cell_order, group))
    }

    /**
     * The owner of the list implements this interface. onImagesClick fires only for orders that
     * have images. onSecondaryAction and onCancel fire only while an order is Running.
     */
    interface OrderActionListener {
        fun onDetailsClick(order: DtoOrder)
        fun onImagesClick(images: List<DtoImage>)
        fun onCancel(order: DtoOrder)
        fun onPrimaryAction(order: DtoOrder)
        fun onSecondaryAction(order: DtoOrder)
    }
}
