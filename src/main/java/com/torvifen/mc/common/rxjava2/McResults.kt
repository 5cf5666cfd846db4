package com.torvifen.mc.common.rxjava2

import com.torvifen.mc.model.result.McResult
import io.reactivex.Observable

/** Goes on with [next] after a success; an error is passed on as it is. */
fun <T, R> Observable<McResult<T>>.successConcatMap(next: (T) -> Observable<McResult<R>>): Observable<McResult<R>> =
    concatMap {
        // concatMap keeps upstream order: the stream for a later result starts only after the
        // previous one completes.
        when (it) {
            is McResult.Success -> next(it.value)
            is McResult.Error -> Observable.just(it)
        }
    }
