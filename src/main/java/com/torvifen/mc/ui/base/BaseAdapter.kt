/*
 * Base RecyclerView adapter; subclasses supply item comparison, change binding and view holders.
 * updateItems is the only way items come in: it swaps the list, then either redraws everything or
 * dispatches a DiffUtil result. Rows whose content changed receive the old item as a payload, so
 * they can be updated in place. The first call marks the list as loaded, and only after that can
 * an empty list show the empty row.
 */
package com.torvifen.mc.ui.base

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A list of [T] whose rows send events [E] on [adapterEvents]. New items are compared with
 * DiffUtil: changed rows go through [applyItemChange]; an empty list shows the row of
 * [getEmptyViewHolder] where the adapter gives one.
 */
abstract class BaseAdapter<T, E : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ISubjectAdapter<E> {
    private val subject = PublishSubject.create<E>()
    private var items = emptyList<T>()
    private var loaded = false
    /**
     * Reflection checks whether a subclass overrides getEmptyViewHolder; without an override, the
     * empty row is never shown.
     */
    private val hasEmptyRow = javaClass.getMethod("getEmptyViewHolder", ViewGroup::class.java).declaringClass != BaseAdapter::class.java
    /**
     * Before the first update, an empty list shows no row at all, not even the empty row.
     */
    private val showsEmptyRow get() = loaded && items.isEmpty() && hasEmptyRow

    val adapterEvents: Observable<E> get() = subject

    abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    abstract fun areContentsTheSame(oldItem: T, newItem: T): Boolean

    abstract fun applyItemChange(viewHolder: RecyclerView.ViewHolder, oldItem: T, newItem: T)

    abstract fun getItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<T, E>

    open fun getEmptyViewHolder(parent: ViewGroup): BaseViewHolder<E>? = null

    override fun onNext(event: E) = subject.onNext(event)

    fun updateItems(newItems: List<T>) {
        val oldItems = items
        val hadEmptyRow = showsEmptyRow
        items = newItems
        loaded = true
        // Switching to or from the empty row changes what position 0 means, which a DiffUtil pass
        // over the item lists cannot express, so everything is redrawn instead.
        if (hadEmptyRow || showsEmptyRow) return notifyDataSetChanged()
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                this@BaseAdapter.areItemsTheSame(oldItems[oldPosition], newItems[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                this@BaseAdapter.areContentsTheSame(oldItems[oldPosition], newItems[newPosition])
            // DiffUtil calls this only for rows whose contents differ, and the old item goes with
            // the payload so the partial bind sees both versions.
            override fun getChangePayload(oldPosition: Int, newPosition: Int) = ItemChange(oldItems[oldPosition])
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = if (showsEmptyRow) 1 else items.size

    override fun getItemViewType(position: Int) = if (showsEmptyRow) EMPTY_ROW else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == EMPTY_ROW) getEmptyViewHolder(parent)!! else getItemViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseItemViewHolder<T, E>)?.bind(items[position], position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val change = payloads.lastOrNull() as? ItemChange<T>
        // With several pending payloads the last one's old item is used; with none, this falls
        // back to a full bind.
        if (change == null) onBindViewHolder(holder, position) else applyItemChange(holder, change.oldItem, items[position])
    }

    private class ItemChange<T>(val oldItem: T)

    private companion object {
        const val EMPTY_ROW = 1
    }
}
