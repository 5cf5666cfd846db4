package com.torvifen.mc.common.rxjava2

import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.model.result.McViewStateResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * A view state: loaded by [load] on its first subscription (again after a failed load), merged
 * into the current state by [reduce] (loaded, current), then changed by [update].
 */
class ViewStateSubject<S : Any>(
    private val load: () -> Observable<McResult<S>>,
    private val reduce: (S, S?) -> S
) {
    private val subject = BehaviorSubject.create<McViewStateResult<S>>()
    private var loading: Disposable? = null

    /**
     * Each subscription may start a load; loadOnce decides whether one runs.
     */
    val viewState: Observable<McViewStateResult<S>>
        get() = subject.doOnSubscribe { loadOnce() }

    @Synchronized
    private fun loadOnce() {
        // A load still running, or one that succeeded, is not started again; only after an Error
        // does it reload.
        if (loading != null && subject.value !is McResult.Error) return
        loading = load().subscribe { result ->
            synchronized(this) { subject.onNext(result.map { reduce(it, current()) }) }
        }
    }

    private fun current(): S? = (subject.value as? McResult.Success)?.value

    fun update(change: S.() -> S): Observable<McResult<Unit>> = Observable.fromCallable {
        synchronized(this) {
            // Fails the returned stream while no state has loaded successfully.
            val state = current() ?: throw IllegalStateException("The view state is not loaded")
            subject.onNext(McResult.Success(state.change()))
        }
        McResult.Success(Unit)
    }
}
