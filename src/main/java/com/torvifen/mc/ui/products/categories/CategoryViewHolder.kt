/*
 * Binds one category row: it shows the description and, on a click, sends a Selected event with
 * the category id to the adapter's event sink.
 */
package com.torvifen.mc.ui.products.categories

import android.view.ViewGroup
import android.widget.TextView
import com.torvifen.mc.core.R
import com.torvifen.mc.model.mc.Category
import com.torvifen.mc.ui.base.BaseItemViewHolder
import com.torvifen.mc.ui.base.ISubjectAdapter

class CategoryViewHolder(
    parent: ViewGroup,
    adapterSubject: ISubjectAdapter<CategoriesAdapter.Event>
) : BaseItemViewHolder<Category, CategoriesAdapter.Event>(parent, R.layout.item_category, adapterSubject) {

    override fun bind(item: Category, position: Int) {
        itemView.findViewById<TextView>(R.id.textView).text = item.description
        // The listener is replaced on each bind, so a recycled row reports the item it was bound
        // to last.
        itemView.setOnClickListener { onNext(CategoriesAdapter.Event.Selected(item.id)) }
    }
}
