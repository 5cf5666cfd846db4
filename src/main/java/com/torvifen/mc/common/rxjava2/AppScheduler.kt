/*
 * Names the RxJava schedulers the app uses: Android's main thread, the IO pool and one shared
 * single thread.
 */
package com.torvifen.mc.common.rxjava2

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AppScheduler {
    val main: Scheduler get() = AndroidSchedulers.mainThread()
    val IO: Scheduler get() = Schedulers.io()
    val single: Scheduler get() = Schedulers.single()
}
