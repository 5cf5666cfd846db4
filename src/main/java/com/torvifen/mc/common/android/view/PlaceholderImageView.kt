/*
 * Downloads the image on the IO scheduler and sets the bitmap on the main thread, holding the
 * running download in a field.
 */
package com.torvifen.mc.common.android.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torvifen.mc.common.rxjava2.AppScheduler
import com.torvifen.mc.core.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.net.URL

/** Shows a placeholder until the image of the URL has loaded, and where there is none. */
class PlaceholderImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var loading: Disposable? = null

    fun loadUrl(url: String?) {
        // A new call disposes of the previous download, so an older image that arrives late cannot
        // replace the newer one.
        loading?.dispose()
        setImageResource(R.drawable.ic_placeholder)
        if (url == null) return
        // A failed download or decode leaves the placeholder in place, because the error handler
        // does nothing.
        loading = Observable.fromCallable { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }
            .subscribeOn(AppScheduler.IO)
            .observeOn(AppScheduler.main)
            .subscribe({ setImageBitmap(it) }, { })
    }
}
