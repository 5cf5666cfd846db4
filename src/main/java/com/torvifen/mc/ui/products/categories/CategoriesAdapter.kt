/*
 * Adapts a list of Category items for a RecyclerView on top of BaseAdapter, with Event as the type
 * the rows emit. Rows match by id and count as unchanged only when the whole Category is equal. A
 * changed row has just its description text patched. Item rows come from CategoryViewHolder and
 * the empty state from EmptyViewHolder, and each is given this adapter.
 */
package com.torvifen.mc.ui.products.categories

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvifen.mc.core.R
import com.torvifen.mc.model.mc.Category
import com.torvifen.mc.ui.base.BaseAdapter
import com.torvifen.mc.ui.base.BaseItemViewHolder
import com.torvifen.mc.ui.base.BaseViewHolder
import com.torvifen.mc.ui.base.EmptyViewHolder

class CategoriesAdapter : BaseAdapter<Category, CategoriesAdapter.Event>() {
    /**
     * Identity is the id alone, so a category whose id is kept but whose fields change is the same
     * row with different contents.
     */
    override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem == newItem

    override fun applyItemChange(
        viewHolder: RecyclerView.ViewHolder,
        oldItem: Category,
        newItem: Category
    ) {
        val view = viewHolder.itemView
        // Compares first so the TextView text is only set when the description actually differs
        // from what is shown.
        if (newItem.description != view.findViewById<TextView>(R.id.textView).text) {
            view.findViewById<TextView>(R.id.textView).text = newItem.description
        }
    }

    sealed class Event {
        /**
         * Carries only the id of the chosen category.
         */
        class Selected(val categoryId: String) : Event()
    }

    override fun getEmptyViewHolder(parent: ViewGroup): BaseViewHolder<Event> {
        return EmptyViewHolder(parent, this)
    }

    override fun getItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemViewHolder<Category, Event> {
        return CategoryViewHolder(parent, this)
    }
}
