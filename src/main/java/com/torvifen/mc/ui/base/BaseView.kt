/*
 * Gives the fragments that implement it navigation, view models scoped to the activity or to a
 * navigation graph, error dialogs and snack bars. It also collects RxJava subscriptions in one
 * CompositeDisposable. Each subscribe helper unwraps McResult: Success goes to the caller's
 * handler, while Error and stream failures go to onError, which shows a dialog by default. The
 * resulting Disposable is then added to disposables. The implementer must be a Fragment, because
 * every member casts this to one.
 */
package com.torvifen.mc.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.torvifen.mc.core.R
import com.torvifen.mc.model.result.McQueryResult
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.model.result.McViewStateResult
import com.torvifen.mc.navigator.Navigator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KClass

/** What the base fragments share; subscriptions end when the screen pauses. */
interface BaseView {
    val disposables: CompositeDisposable

    /**
     * The cast throws ClassCastException if an implementer is not a Fragment, and every member
     * below goes through it.
     */
    private val fragment: Fragment get() = this as Fragment

    /**
     * A new Navigator is built on each read, wrapping the fragment's current NavController.
     */
    val navigator: Navigator get() = Navigator(fragment.findNavController())

    /**
     * Scoped to the activity, so fragments of the same activity get the same instance for a given
     * class.
     */
    fun <VM : ViewModel> getViewModel(kClass: KClass<VM>): VM = viewModel(fragment.requireActivity(), kClass)

    /**
     * Scoped to the back-stack entry of graphId, so the instance lives while that graph is on the
     * back stack; getBackStackEntry throws IllegalArgumentException if it is not.
     */
    fun <VM : ViewModel> getNavigationHostViewModel(graphId: Int, kClass: KClass<VM>): VM =
        viewModel(fragment.findNavController().getBackStackEntry(graphId), kClass)

    private fun <VM : ViewModel> viewModel(owner: ViewModelStoreOwner, kClass: KClass<VM>): VM =
        ViewModelProvider(owner, fragment.requireActivity().application as ViewModelProvider.Factory).get(kClass.java)

    fun onError(t: Throwable) {
        // Does nothing when the fragment has no context, as when it is detached.
        fragment.context?.let {
            // Falls back to toString(), which includes the class name, when the throwable has no
            // message.
            MaterialAlertDialogBuilder(it).setMessage(t.message ?: t.toString()).setPositiveButton(R.string.common_ok, null).show()
        }
    }

    /**
     * requireView throws if it is called before the view exists or after it is destroyed.
     */
    fun showSnackBar(text: String) = Snackbar.make(fragment.requireView(), text, Snackbar.LENGTH_LONG).show()

    fun Disposable.thenDispose() {
        disposables.add(this)
    }

    fun <T> Observable<McResult<T>>.subscribeResultThenDispose(
        onError: (Throwable) -> Unit = { this@BaseView.onError(it) },
        onSuccess: (T) -> Unit
    ) = subscribe({
        // Only the Success and Error subtypes are handled here; a stream error skips this lambda
        // and goes straight to onError.
        when (it) {
            is McResult.Success -> onSuccess(it.value)
            is McResult.Error -> onError(it.error)
        }
    }, onError).thenDispose()

    /** The first view state only. */
    fun <T> Observable<McViewStateResult<T>>.subscribeViewStateThenDispose(onSuccess: (T) -> Unit) =
        take(1).subscribeResultThenDispose(onSuccess = onSuccess)

    /**
     * Unlike the view-state variant there is no take(1), so every emitted list reaches onSuccess
     * while the subscription lasts.
     */
    fun <T> Observable<McQueryResult<T>>.subscribeQueryThenDispose(onSuccess: (List<T>) -> Unit) =
        subscribeResultThenDispose(onSuccess = onSuccess)
}
