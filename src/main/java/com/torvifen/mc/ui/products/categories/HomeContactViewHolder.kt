/*
 * Binds one sales point into an item_sales_point_simple card and reports taps to the adapter given
 * as adapterSubject.
 */
package com.torvifen.mc.ui.products.categories

import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.torvifen.mc.common.android.view.PlaceholderImageView
import com.torvifen.mc.core.R
import com.torvifen.mc.model.fi.FiAccount
import com.torvifen.mc.ui.base.BaseItemViewHolder
import com.torvifen.mc.ui.base.ISubjectAdapter

class HomeContactViewHolder(
    parent: ViewGroup,
    adapterSubject: ISubjectAdapter<FiAccount.SalesPoint>
) : BaseItemViewHolder<FiAccount.SalesPoint, FiAccount.SalesPoint>(
    parent, R.layout.item_sales_point_simple, adapterSubject
) {
    /**
     * The second line shows the phone number, email or city, by subtype. The when is an
     * expression, so it must cover every SalesPoint subtype. A new subtype needs a branch here and
     * in HomeContactsAdapter.
     */
    override fun bind(item: FiAccount.SalesPoint, position: Int) {
        with(itemView) {
            findViewById<TextView>(R.id.nameTextView).text = item.salesPointName
            findViewById<TextView>(R.id.addressTextView).text = when (item) {
                is FiAccount.SalesPoint.Phone -> item.phoneNumber
                is FiAccount.SalesPoint.Email -> item.email
                is FiAccount.SalesPoint.City -> item.city
            }

            findViewById<PlaceholderImageView>(R.id.placeholderImageView).loadUrl(item.imgUrl)

            // Rebinding replaces this listener, so a tap sends the item bound last.
            findViewById<MaterialCardView>(R.id.materialCardView).setOnClickListener {
                onNext(item)
            }
        }
    }
}
