/*
 * Binds repair-request history entries into cards of a recycled list and turns the driver's taps
 * into callbacks on a RepairActionListener. For each model, bindViewHolder clears the dynamic
 * rows, colours the label and value pairs of seven fixed rows, and fills the values from the
 * model's dates, reasons and comments. It then appends one block per repair service to
 * eighthRowLayout. Action buttons appear only for approved requests: one per service when
 * repairServices has entries, otherwise a single card button driven by serviceStatus. The listener
 * gets a RepairServiceCheckModel with the request id and either the service id or null.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.core.ThemeColors
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import app.ext.toDate
import app.ui.recycler.BaseRecyclerAdapter
import app.ids.ViewIds
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestReason
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestServiceStatus
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestStatus
import ru.ixdavia.lidertrans.data.models.RepairRequestHistoryModel
import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel

/**
 * Adapter over RepairRequestHistoryModel items; the delegate lives as long as the adapter and is
 * captured by every click listener set during binding.
 */
class RepairHistoryAdapter(
    layoutId:Int,
    context: Context,
    private val delegate: RepairActionListener
):BaseRecyclerAdapter<RepairRequestHistoryModel,RepairHistoryViewHolder>(layoutId, context) {

    /**
     * Callbacks for the two driver steps. Which one fires depends on a service's arrival and leave
     * dates, or on the request's serviceStatus when there are no service entries.
     */
    interface RepairActionListener {
        fun onArrived(model: RepairServiceCheckModel)
        fun onRepairFinished(model: RepairServiceCheckModel)
    }

    /**
     * Rebuilds every part of the card from model alone, because the holder may still carry the
     * previous request's views, texts and listeners.
     */
    override fun bindViewHolder(
        model: RepairRequestHistoryModel,
        holder: RepairHistoryViewHolder
    ) {
        // Holders are recycled, so rows appended to eighthRowLayout by an earlier bind are removed first.
        // Without this, service rows and buttons would pile up on every rebind.
        holder.eighthRowLayout.removeAllViews()

        // The card colour and all row text colours are set on every bind, so no colour depends on
        // what the holder showed before.
        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, ThemeColors.itemCardColor))

        holder.numberView.setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
        // Each fixed row holds a label view and a value view under the shared ids ViewIds.labelId
        // and ViewIds.valueId. Labels use the secondary colour and values the contrast colour.
        holder.firstRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
        holder.firstRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
        holder.secondRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
        holder.secondRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
        holder.thirdRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
        holder.thirdRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
        holder.fourthRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
        holder.fourthRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
        holder.fifthRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
        holder.fifthRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
        holder.sixthRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
        holder.sixthRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
        holder.seventhRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
        holder.seventhRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))

        // Labels are fixed per row: rows one to seven always show type, status, planned finish,
        // arrival, reason, completion and technical comment, in that order.
        holder.firstRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setText("Тип")
        holder.secondRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setText("Статус")
        holder.thirdRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setText("Плановая дата окончания ремонта")
        holder.fourthRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setText("Дата прибытия в сервис")
        holder.fifthRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setText("Причина запроса")
        holder.sixthRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setText("Дата завершения")
        holder.seventhRowLayout.findViewById<AppCompatTextView>(ViewIds.labelId).setText("Комментарий от тех. отдела")


        // The number gets a "№" prefix, e.g. number 152 gives "№152".
        holder.numberView.setText("№"+model.number)
        holder.firstRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setText(model.type.displayName)
        holder.secondRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setText(model.status.displayName)
        // A null date stays null through the safe calls, so the value receives null rather than a
        // formatted string. Every date uses the same day.month.year hours:minutes pattern.
        holder.thirdRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setText(model.repairPlanFinishDate?.toDate()?.formatDate("dd.MM.yyyy HH:mm"))
        holder.fourthRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setText(model.repairStartDate?.toDate()?.formatDate("dd.MM.yyyy HH:mm"))
        // requestReason is expanded into a list of reasons whose display names are joined with the
        // default ", " separator, e.g. reasons A and B give "A, B".
        val list = DriverRepairRequestReason.getRequestReasons(model.requestReason)
        holder.fifthRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setText("${list.map { it.displayName }.joinToString()}")
        holder.sixthRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId).setText(model.completeDate?.toDate()?.formatDate("dd.MM.yyyy HH:mm"))

        // Each service adds an address row, then an optional planned-visit row and an optional
        // button. index is zero-based, so the first service is titled "1. Адрес сервиса".
        model.repairServices?.forEachIndexed { index, service ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_bid_field, null)
            itemView.findViewById<AppCompatTextView>(ViewIds.fieldTitle).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
            itemView.findViewById<AppCompatTextView>(ViewIds.fieldValue).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
            itemView.findViewById<AppCompatTextView>(ViewIds.fieldTitle).setText("${index + 1}. Адрес сервиса")
            itemView.findViewById<AppCompatTextView>(ViewIds.fieldValue).setText(service.address)
            holder.eighthRowLayout.addView(itemView)

            // The planned-visit row appears only when that service has a planned date.
            service.repairPlanFinishServiceDate?.let {
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_bid_field, null)
                itemView.findViewById<AppCompatTextView>(ViewIds.fieldTitle).setTextColor(ContextCompat.getColor(context,ThemeColors.secondaryTextColor))
                itemView.findViewById<AppCompatTextView>(ViewIds.fieldValue).setTextColor(ContextCompat.getColor(context,ThemeColors.contrastColor))
                itemView.findViewById<AppCompatTextView>(ViewIds.fieldTitle).setText("Плановая дата посещения")
                itemView.findViewById<AppCompatTextView>(ViewIds.fieldValue).setText(it.toDate()?.formatDate("dd.MM.yyyy HH:mm"))
                holder.eighthRowLayout.addView(itemView)
            }

            // Per-service button: with no factEnterDate it offers arrival, and once entered but
            // not left it offers finishing. When both dates are set no button is added, and
            // non-approved requests get no service buttons at all.
            if(model.status == DriverRepairRequestStatus.Approved)
                if(service.factEnterDate == null) {
                    val actionButton = AppCompatButton(context).apply{
                        text = "Приехал в сервис"
                    }
                    holder.eighthRowLayout.addView(actionButton)
                    actionButton.setOnClickListener {
                        // The click captures this service's id, so each button reports its own
                        // service even though all of them share the same request id.
                        delegate.onArrived(RepairServiceCheckModel(model.id, service.id))
                    }
                }else if(service.factLeaveDate == null)
                {
                    val actionButton = AppCompatButton(context).apply{
                        text = "Ремонт закончен"
                    }
                    holder.eighthRowLayout.addView(actionButton)
                    actionButton.setOnClickListener {
                        delegate.onRepairFinished(RepairServiceCheckModel(model.id, service.id))
                    }
                }
        }

        // Joins the two comments with "; " and skips null or empty ones: "A" and "B" give "A; B",
        // only "B" gives "B", and neither gives an empty value.
        val builder = StringBuilder()

        if (model.decidedByComment.isNullOrEmpty().not()) builder.append(model.decidedByComment)

        if (model.completedByComment.isNullOrEmpty().not()) {
            if (builder.isNotEmpty()) builder.append("; ")
            builder.append(model.completedByComment)
        }

        holder.seventhRowLayout.findViewById<AppCompatTextView>(ViewIds.valueId)
            .setText(builder.toString())

        // Without per-service entries the card's own button follows the request's service status
        if(model.repairServices.isNullOrEmpty()) {
            // Card-level button cases: an approved request with null serviceStatus shows the
            // arrival label and one with Arrived shows the finish label. Any other serviceStatus,
            // or a non-approved request, hides the button and drops its listener.
            if(model.status == DriverRepairRequestStatus.Approved) {
                holder.actionButton.show()
                // The listener checks serviceStatus of the captured model at click time. For any
                // status other than null or Arrived it does nothing, and the when below hides the
                // button in that case anyway.
                holder.actionButton.setOnClickListener {
                    if (model.serviceStatus == null)
                        delegate.onArrived(RepairServiceCheckModel(model.id, null))
                    else if (model.serviceStatus == DriverRepairRequestServiceStatus.Arrived)
                        delegate.onRepairFinished(RepairServiceCheckModel(model.id, null))
                }
                when (model.serviceStatus) {
                    null -> {
                        holder.actionButton.text = "Приехал в сервис"
                    }
                    DriverRepairRequestServiceStatus.Arrived -> {
                        holder.actionButton.text = "Ремонт закончен"
                    }
                    else -> {
                        holder.actionButton.hide()
                        holder.actionButton.setOnClickListener(null)
                    }
                }
            }
            else {
                // Hiding the button and clearing its listener keeps a recycled card from firing
                // the action of an earlier request.
                holder.actionButton.hide()
                holder.actionButton.setOnClickListener(null)
            }
        } else {
            // A recycled card must not keep the button of the request shown in it before.
            holder.actionButton.hide()
            holder.actionButton.setOnClickListener(null)
        }
    }

    /**
     * Each holder wraps an item_repair_history view obtained from the base class's inflateView for
     * the given parent.
     */
    override fun createViewHolder(parent: ViewGroup): RepairHistoryViewHolder {
        return RepairHistoryViewHolder(inflateView(R.layout.item_repair_history, parent))
    }

}
