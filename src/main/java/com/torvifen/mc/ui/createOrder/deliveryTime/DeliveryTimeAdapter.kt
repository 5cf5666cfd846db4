/*
 * Lists delivery time ranges and shows the image button only on the row equal to
 * selectedDeliveryTime. New view holders and in-place row changes use the same equality test, so
 * both paths mark the same row.
 */
package com.torvifen.mc.ui.createOrder.deliveryTime

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvifen.mc.core.R
import com.torvifen.mc.model.mc.DateTimeRange
import com.torvifen.mc.ui.base.BaseAdapter
import com.torvifen.mc.ui.base.BaseItemViewHolder

class DeliveryTimeAdapter : BaseAdapter<DateTimeRange, DateTimeRange>() {

    /**
     * Each view holder copies this value when it is created. It must be set before items arrive,
     * and rows created earlier keep the value they were given.
     */
    var selectedDeliveryTime: DateTimeRange? = null

    /**
     * Identity and content both use equals, so any change to a range counts as a different item.
     */
    override fun areItemsTheSame(oldItem: DateTimeRange, newItem: DateTimeRange): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: DateTimeRange, newItem: DateTimeRange): Boolean {
        return oldItem == newItem
    }

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<DateTimeRange, DateTimeRange> {
        return DeliveryTimeViewHolder(parent, this, selectedDeliveryTime)
    }

    override fun applyItemChange(
        viewHolder: RecyclerView.ViewHolder,
        oldItem: DateTimeRange,
        newItem: DateTimeRange
    ) {
        viewHolder.itemView.findViewById<TextView>(R.id.textView).text = newItem.displayShortTime()
        viewHolder.itemView.findViewById<ImageButton>(R.id.imageButton).visibility = if (newItem == selectedDeliveryTime) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
