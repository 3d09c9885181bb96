/*
 * Holds the views of one order card, looked up once by id when the holder is created so that each
 * bind in OrderAdapter reuses the references. The holder only stores views and sets no content;
 * all text, colours, visibility and listeners are applied by OrderAdapter.bindViewHolder.
 */
package app.cargo

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import developer.android.source.ui.CustomMaterialTextView
import app.ids.ViewIds

class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val card: MaterialCardView = itemView.findViewById(ViewIds.orderCard)
    val numberText: AppCompatTextView = itemView.findViewById(ViewIds.orderNumber)
    val statusText: CustomMaterialTextView = itemView.findViewById(ViewIds.orderStatus)
    val nameText: AppCompatTextView = itemView.findViewById(ViewIds.orderName)
    val paramsText: AppCompatTextView = itemView.findViewById(ViewIds.orderParams)
    /**
     * fromBlock and toBlock each contain an addressRow and a fieldsContainer, which OrderAdapter
     * looks up by id on every bind.
     */
    val fromBlock: ConstraintLayout = itemView.findViewById(ViewIds.fromBlock)
    val toBlock: ConstraintLayout = itemView.findViewById(ViewIds.toBlock)
    val imagesText: AppCompatTextView = itemView.findViewById(ViewIds.orderImages)
    val primaryButton: MaterialButton = itemView.findViewById(ViewIds.primaryButton)
    val secondaryButton: MaterialButton = itemView.findViewById(ViewIds.secondaryButton)
    val cancelButton: MaterialButton = itemView.findViewById(ViewIds.cancelButton)
    val detailsText: AppCompatTextView = itemView.findViewById(ViewIds.orderDetails)
    /**
     * priceBlock holds a fieldTitle and a fieldValue text view, filled by OrderAdapter.
     */
    val priceBlock: LinearLayout = itemView.findViewById(ViewIds.priceRow)
}
