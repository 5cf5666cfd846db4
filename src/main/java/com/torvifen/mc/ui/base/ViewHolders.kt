/*
 * RecyclerView view holders that forward row events of type E to an ISubjectAdapter, so one sink
 * receives the events of every row. BaseItemViewHolder inflates its layout against the parent, and
 * bind is called for each item with its position.
 */
package com.torvifen.mc.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.torvifen.mc.core.R

/** Where the rows of a list send their events. */
interface ISubjectAdapter<E> {
    fun onNext(event: E)
}

abstract class BaseViewHolder<E>(view: View, private val adapterSubject: ISubjectAdapter<E>) : RecyclerView.ViewHolder(view) {
    fun onNext(event: E) = adapterSubject.onNext(event)
}

abstract class BaseItemViewHolder<T, E>(parent: ViewGroup, @LayoutRes layout: Int, adapterSubject: ISubjectAdapter<E>) :
    BaseViewHolder<E>(LayoutInflater.from(parent.context).inflate(layout, parent, false), adapterSubject) {
    abstract fun bind(item: T, position: Int)
}

/** The row of an empty list. */
class EmptyViewHolder<E>(parent: ViewGroup, adapterSubject: ISubjectAdapter<E>) :
    BaseViewHolder<E>(LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false), adapterSubject)
