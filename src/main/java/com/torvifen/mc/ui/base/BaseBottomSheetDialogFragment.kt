/*
 * Base for bottom sheet dialogs: it inflates the given layout and clears its subscriptions on
 * every pause, as BaseFragment does.
 */
package com.torvifen.mc.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseBottomSheetDialogFragment(@LayoutRes private val layout: Int) : BottomSheetDialogFragment(), BaseView {
    override val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layout, container, false)

    override fun onPause() {
        // clear leaves the composite usable, so subscriptions added again on resume still work.
        disposables.clear()
        super.onPause()
    }
}
