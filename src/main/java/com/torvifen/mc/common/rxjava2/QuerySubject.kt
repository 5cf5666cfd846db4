package com.torvifen.mc.common.rxjava2

import com.torvifen.mc.model.result.McQueryResult
import com.torvifen.mc.model.result.McResult
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Pages of [load] (page from 0, size, query): [records] emits all loaded so far, page after page. */
class QuerySubject<T>(
    private val pageSize: Int = 20,
    private val load: (page: Int, size: Int, query: String?) -> Observable<McResult<List<T>>>
) {
    private val subject = BehaviorSubject.create<McQueryResult<T>>()
    private var records = emptyList<T>()
    /**
     * -1 until a first page has loaded, so nextPage waits for a refresh.
     */
    private var lastPage = -1
    private var complete = false

    fun records(): Observable<McQueryResult<T>> = subject

    fun refresh(): Observable<Unit> = loadPage(0)

    fun nextPage(): Observable<Unit> = Observable.defer {
        // Does nothing before the first refresh, or once a short page has marked the end.
        synchronized(this) { if (complete || lastPage < 0) Observable.just(Unit) else loadPage(lastPage + 1) }
    }

    fun onCleared() = subject.onComplete()

    private fun loadPage(page: Int): Observable<Unit> = load(page, pageSize, null).map { result ->
        synchronized(this) {
            // a page that no longer follows the last one (a refresh came between) is dropped
            if (page == 0 || page == lastPage + 1) {
                if (result is McResult.Success) {
                    records = if (page == 0) result.value else records + result.value
                    lastPage = page
                    // A page shorter than the size, such as 7 of 20, is the last one.
                    complete = result.value.size < pageSize
                }
                // An error is emitted as well, but keeps the records and the last page, so the
                // same page can be asked again.
                subject.onNext(result.map { records })
            }
        }
    }
}
