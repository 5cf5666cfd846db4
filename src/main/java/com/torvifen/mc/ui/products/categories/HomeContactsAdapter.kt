/*
 * Adapter for the sales-point list. It creates HomeContactViewHolder rows and passes itself as the
 * subject they report taps to. It also refreshes rows already on screen through applyItemChange.
 */
package com.torvifen.mc.ui.products.categories

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.torvifen.mc.common.android.view.PlaceholderImageView
import com.torvifen.mc.core.R
import com.torvifen.mc.model.fi.FiAccount
import com.torvifen.mc.ui.base.BaseAdapter
import com.torvifen.mc.ui.base.BaseItemViewHolder

class HomeContactsAdapter : BaseAdapter<FiAccount.SalesPoint, FiAccount.SalesPoint>() {
    /**
     * Repeats HomeContactViewHolder.bind for newItem, including the click listener, so a tap on
     * the updated row sends newItem rather than oldItem. Keep both in step.
     */
    override fun applyItemChange(viewHolder: RecyclerView.ViewHolder, oldItem: FiAccount.SalesPoint, newItem: FiAccount.SalesPoint) {
        with(viewHolder.itemView) {
            findViewById<TextView>(R.id.nameTextView).text = newItem.salesPointName
            findViewById<TextView>(R.id.addressTextView).text = when (newItem) {
                is FiAccount.SalesPoint.Phone -> newItem.phoneNumber
                is FiAccount.SalesPoint.Email -> newItem.email
                is FiAccount.SalesPoint.City -> newItem.city
            }

            findViewById<PlaceholderImageView>(R.id.placeholderImageView).loadUrl(newItem.imgUrl)

            findViewById<MaterialCardView>(R.id.materialCardView).setOnClickListener {
                onNext(newItem)
            }
        }
    }

    /**
     * Identity and contents share one equals check. An item differing in any compared field counts
     * as a different item, never as the same item with new contents.
     */
    override fun areItemsTheSame(oldItem: FiAccount.SalesPoint, newItem: FiAccount.SalesPoint) = oldItem == newItem

    override fun areContentsTheSame(oldItem: FiAccount.SalesPoint, newItem: FiAccount.SalesPoint) = oldItem == newItem

    /**
     * Passing this makes the adapter the subject every row sends its tapped sales point to.
     */
    override fun getItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemViewHolder<FiAccount.SalesPoint, FiAccount.SalesPoint> = HomeContactViewHolder(parent, this)
}
