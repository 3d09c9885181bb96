/*
 * Binds one BidPoint per row. Colors come from ThemeColors on every bind, the title is numbered by
 * the point's place among same-kind points in bidItems, and an info block joins whichever optional
 * details are present. bidItems, customerNumber and the trip type are set from outside and read
 * only at bind time, so a change appears only after the rows are bound again. The trip type
 * arrives through bidTypeListener.
 */
package bid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ThemeColors
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import app.ui.recycler.BaseRecyclerAdapter
import items.BidItem
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.BidType
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.data.models.ResponsiblePerson

/**
 * Row of the trip screen: one unvisited trip point with its plan time, address, details and
 * responsible persons (a tap on a person goes to the listener, which dials or lists the numbers).
 */
class BidPointRenderer(
    type: Int,
    context: Context,
    private val personListener: ResponsiblePersonListener
) : BaseRecyclerAdapter<BidPoint, BidPointRenderer.ViewHolder>(type, context) {

    /**
     * The owner implements this; it receives the person of the tapped row.
     */
    interface ResponsiblePersonListener {
        fun onResponsiblePersonSelected(res: ResponsiblePerson)
    }

    /** The customer's number of the shown trip. */
    var customerNumber: String? = null

    /** The listed points in list order; a point's label counts the points of its kind before it. */
    var bidItems: List<BidItem> = emptyList()

    /**
     * Starts as CURRENT; only in that mode does the customer number line appear in the info block.
     */
    private var bidType: BidType = BidType.CURRENT

    /**
     * Only stores the type and does not rebind, so rows already on screen keep their old info
     * until they are bound again.
     */
    val bidTypeListener = object : BidFragment.BidTypeListener {
        override fun onBidTypeSelected(type: BidType) {
            bidType = type
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: AppCompatTextView = itemView.findViewById(R.id.pointTitle)
        val time: AppCompatTextView = itemView.findViewById(R.id.pointTime)
        val address: AppCompatTextView = itemView.findViewById(R.id.pointAddress)
        val info: AppCompatTextView = itemView.findViewById(R.id.pointInfo)
        val persons: LinearLayout = itemView.findViewById(R.id.pointPersons)
    }

    /**
     * The ViewHolder looks its ids up in item_bid_point; if one is missing, construction fails
     * because the fields are non-null.
     */
    override fun createViewHolder(group: ViewGroup): ViewHolder =
        ViewHolder(inflateView(R.layout.item_bid_point, group))

    override fun bindViewHolder(model: BidPoint, viewHolder: ViewHolder) {
        // Colors are set again on each bind, so a recycled row always takes the current theme
        // colors.
        val contrast = ContextCompat.getColor(context, ThemeColors.contrastColor)
        val secondary = ContextCompat.getColor(context, ThemeColors.secondaryTextColor)
        (viewHolder.itemView as? com.google.android.material.card.MaterialCardView)
            ?.setCardBackgroundColor(ContextCompat.getColor(context, ThemeColors.itemCardColor))
        viewHolder.title.setTextColor(contrast)
        viewHolder.address.setTextColor(contrast)
        viewHolder.time.setTextColor(secondary)
        viewHolder.info.setTextColor(secondary)

        // Example: if bidItems holds kinds A, B, A and this point is the third, index is 2,
        // take(3) holds two A points, and the title gets №2. A point missing from bidItems gets no
        // number.
        val index = bidItems.indexOfFirst { it.id == model.id }
        val number = if (index < 0) 0 else bidItems.take(index + 1).count { it.type == model.pointType }
        viewHolder.title.text = if (number > 0) "${model.pointType.title} №$number" else model.pointType.title
        model.subtype?.let { viewHolder.title.append(" (${it.title})") }

        // Without a plan time the line is hidden; a recycled row shows it again when a time
        // exists.
        val time = model.planVisitTime?.formatDate("dd.MM.yyyy HH:mm")
        if (time == null) viewHolder.time.hide() else {
            viewHolder.time.show()
            viewHolder.time.text = context.getString(R.string.bid_point_plan_time, time)
        }
        // Falls back from the geozone address to the user's geozone name, then the geozone name,
        // then an empty line.
        viewHolder.address.text = model.geozone?.address ?: model.userGeozoneName ?: model.geozone?.name ?: ""

        val info = ArrayList<String>()
        model.organization?.name?.let { info += it }
        // With a positive count the line is name, count and dimension, trimmed so a missing
        // dimension leaves no trailing space; with a count of 0 only the name is shown.
        model.cargotype?.name?.let { name ->
            info += if (model.cargoCount > 0) "$name: ${model.cargoCount} ${model.cargotype?.dimension ?: ""}".trim() else name
        }
        model.packType?.name?.let { info += it }
        // Methods without a name are dropped, and an empty result adds no line.
        model.loadingUnloadingMethods?.mapNotNull { it.name }?.takeIf { it.isNotEmpty() }
            ?.let { info += it.joinToString(", ") }
        model.comment?.takeIf { it.isNotBlank() }?.let { info += it }
        if (bidType == BidType.CURRENT) customerNumber?.takeIf { it.isNotBlank() }
            ?.let { info += context.getString(R.string.bid_point_customer_number, it) }
        viewHolder.info.text = info.joinToString("\n")
        // Hidden when empty, so an empty text view leaves no gap.
        if (info.isEmpty()) viewHolder.info.hide() else viewHolder.info.show()

        // Person rows are rebuilt on each bind, because a recycled holder still holds the rows of
        // another point.
        viewHolder.persons.removeAllViews()
        model.responsiblePersons?.forEach { person ->
            val row = inflateView(R.layout.item_key_value, viewHolder.persons)
            row.findViewById<android.widget.TextView>(R.id.property).apply {
                text = person.name ?: ""
                setTextColor(secondary)
            }
            row.findViewById<android.widget.TextView>(R.id.value).apply {
                // All of the person's numbers go on one line, separated by commas.
                text = person.phoneNumber.joinToString(", ")
                setTextColor(contrast)
            }
            row.setOnClickListener { personListener.onResponsiblePersonSelected(person) }
            viewHolder.persons.addView(row)
        }
    }
}
