package com.torvifen.mc.model.result

sealed class McResult<out T> {
    data class Success<out T>(val value: T) : McResult<T>()
    /**
     * Error is McResult<Nothing>, so one instance serves as a result of any type, as map relies
     * on.
     */
    data class Error(val error: Throwable) : McResult<Nothing>()

    fun <R> map(transform: (T) -> R): McResult<R> = when (this) {
        is Success -> Success(transform(value))
        is Error -> this
    }
}

/** A page list of a query: all the records loaded so far. */
typealias McQueryResult<T> = McResult<List<T>>

/** A view model's view state. */
typealias McViewStateResult<T> = McResult<T>
