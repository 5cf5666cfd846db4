/*
 * Small view helpers: theme attribute lookup, setting image resources, a builder-style
 * RecyclerView setup, and item updates for lists backed by BaseAdapter.
 */
package com.torvifen.mc.common.android

import android.content.Context
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.torvifen.mc.ui.base.BaseAdapter

/** The resource id that the theme gives the attribute, 0 without one. */
fun Context?.getAttributeResourceId(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // With a null context nothing is resolved, and the fresh TypedValue gives a resource id of 0.
    this?.theme?.resolveAttribute(attr, value, true)
    return value.resourceId
}

fun ImageView.loadResource(@DrawableRes resId: Int) = setImageResource(resId)

fun ImageView.loadResourceCenterCrop(@DrawableRes resId: Int) {
    scaleType = ImageView.ScaleType.CENTER_CROP
    setImageResource(resId)
}

class RecyclerViewSetup {
    var adapter: RecyclerView.Adapter<*>? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var scrollListener: RecyclerView.OnScrollListener? = null
}

/**
 * The adapter and layout manager are always assigned, so leaving one unset in the block clears it
 * on the view. The scroll listener is only added, and earlier listeners stay in place.
 */
fun RecyclerView.init(setup: RecyclerViewSetup.() -> Unit) {
    val values = RecyclerViewSetup().apply(setup)
    adapter = values.adapter
    layoutManager = values.layoutManager
    values.scrollListener?.let { addOnScrollListener(it) }
}

/** Shows the items in the list's [BaseAdapter]. */
@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.updateItems(items: List<T>) = (adapter as BaseAdapter<T, *>).updateItems(items)
