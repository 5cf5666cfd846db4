/*
 * Turns scrolling of a list that has a LinearLayoutManager into load-more signals; any other
 * layout manager makes the cast in onScrolled fail.
 */
package com.torvifen.mc.common.android

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Emits on [loadMore] when the last row shows, once for each length of the list.
 */
class PagingScrollListener : RecyclerView.OnScrollListener() {
    private val subject = PublishSubject.create<Unit>()
    /**
     * This holds the item count at the last request, and 0 means no request yet.
     */
    private var requestedAt = 0

    val loadMore: Observable<Unit> get() = subject

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val count = layoutManager.itemCount
        // If the list shrinks, for example from 60 rows to 20, the mark resets, so reaching row 20
        // asks for more again.
        if (count < requestedAt) requestedAt = 0
        if (count > requestedAt && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            requestedAt = count
            subject.onNext(Unit)
        }
    }
}
