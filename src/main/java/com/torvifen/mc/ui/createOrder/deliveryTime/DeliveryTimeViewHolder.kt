/*
 * Binds one delivery time row. It shows the short time text, shows the image button only when the
 * row equals the selected range given at construction, and passes clicks on the row layout to the
 * adapter subject through onNext.
 */
package com.torvifen.mc.ui.createOrder.deliveryTime

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.torvifen.mc.core.R
import com.torvifen.mc.model.mc.DateTimeRange
import com.torvifen.mc.ui.base.BaseItemViewHolder
import com.torvifen.mc.ui.base.ISubjectAdapter

class DeliveryTimeViewHolder(
    parent: ViewGroup,
    adapterSubject: ISubjectAdapter<DateTimeRange>,
    private val selectedDeliveryTime: DateTimeRange?
) : BaseItemViewHolder<DateTimeRange, DateTimeRange>(
    parent,
    R.layout.item_selection,
    adapterSubject
) {

    override fun bind(item: DateTimeRange, position: Int) {
        // The listener is set again on every bind, so a reused row reports its current item and
        // not an earlier one.
        itemView.findViewById<LinearLayout>(R.id.linearLayout).setOnClickListener { onNext(item) }
        itemView.findViewById<TextView>(R.id.textView).text = item.displayShortTime()
        itemView.findViewById<ImageButton>(R.id.imageButton).visibility = if (item == selectedDeliveryTime) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
