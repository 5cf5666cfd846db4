/*
 * Fragment base that inflates its layout through the Fragment constructor and disposes of its
 * collected subscriptions on each pause.
 */
package com.torvifen.mc.ui.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment(@LayoutRes layout: Int) : Fragment(layout), BaseView {
    override val disposables = CompositeDisposable()

    override fun onPause() {
        disposables.clear()
        super.onPause()
    }
}
