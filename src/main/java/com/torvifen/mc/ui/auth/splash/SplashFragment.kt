/*
 * Runs app startup behind a splash screen and routes the user by the resulting auth state. Each
 * time the fragment resumes, it loads the themed logo and subscribes a chain that turns every
 * value on retrySubject into a fresh viewModel.initApp() call. The AuthState result goes to
 * onResult for navigation, and a failure goes to onError, which picks a dialog by exception type.
 * The 401 dialog logs out and then emits into retrySubject, which starts initialization again.
 * viewModel is assigned in onViewCreated, which runs before onResume reads it.
 */
package com.torvifen.mc.ui.auth.splash

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.torvifen.mc.common.android.getAttributeResourceId
import com.torvifen.mc.common.android.loadResource
import com.torvifen.mc.common.rxjava2.AppScheduler
import com.torvifen.mc.core.R
import com.torvifen.mc.model.mc.AuthState
import com.torvifen.mc.model.result.McException
import com.torvifen.mc.navigator.Screen
import com.torvifen.mc.ui.base.BaseFragment
import com.torvifen.mc.ui.dialog.showForceUpgradeDialog
import io.reactivex.subjects.BehaviorSubject
import unnamed.RetryClickListener

class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    // -----------------------------------------------------------------------------------------
    // VIEW MODEL
    // -----------------------------------------------------------------------------------------

    lateinit var viewModel: SplashViewModel

    // -----------------------------------------------------------------------------------------
    // RETRY
    // -----------------------------------------------------------------------------------------

    val retrySubject: BehaviorSubject<Any> = BehaviorSubject.create()

    // -----------------------------------------------------------------------------------------
    // RESULT
    // -----------------------------------------------------------------------------------------

    private fun onResult(state: AuthState) {
        // Chooses the next screen from the state that initApp delivers on the main thread.
        when (state) {
            AuthState.NOT_AUTHENTICATED -> {
                navigator.goTo(Screen.McScreen.AuthScreen.Welcome)
            }
            AuthState.NO_SALES_POINT -> {
                navigator.navigateToSalesPoints()
            }
            AuthState.AUTHENTICATED -> {
                navigator.navigateToMainScreen()
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // EFFECTS
    // -----------------------------------------------------------------------------------------

    override fun onError(t: Throwable) {
        // Both stay null for the 410 and 401 cases, which show their own dialogs. Every other
        // branch sets both, so the shared retry dialog below appears only for those branches.
        val title: String?
        val message: String?
        when (t) {
            is McException.Http -> {
                // Status 410 shows the force-upgrade dialog instead of a retry prompt.
                if (t.code == 410) {
                    context?.showForceUpgradeDialog()
                    title = null
                    message = null
                } else if (t.code == 401) {
                    // The non-cancelable dialog's button runs logout on the IO scheduler. Back on
                    // the main thread it emits into retrySubject, and the flatMap in onResume
                    // turns that into a new initApp call.
                    title = null
                    message = null
                    MaterialAlertDialogBuilder(requireContext())
                        .setCancelable(false)
                        .setTitle(R.string.error_unexpected_dialog_title)
                        .setMessage(t.message)
                        .setPositiveButton(R.string.retry_dialog_button) { dialog, which ->
                            viewModel
                                .logout()
                                .subscribeOn(AppScheduler.IO)
                                .observeOn(AppScheduler.main)
                                .subscribeResultThenDispose { _ ->
                                    retrySubject.onNext(Any())
                                }
                        }
                        .show()
                } else {
                    // For any other status code, the message gets the request URL, the code as
                    // text (for example "500") and the exception message.
                    title = getString(R.string.error_http_dialog_title)
                    message =
                        getString(R.string.error_http_dialog_message, t.url, t.code.toString(), t.message)
                }
            }
            is McException.IOException -> {
                // I/O failures use fixed title and message strings with no details from the
                // exception.
                title = getString(R.string.error_io_dialog_title)
                message = getString(R.string.error_io_dialog_message)
            }
            is McException.NoNetwork -> {
                title = getString(R.string.error_no_network_dialog_title)
                message = getString(R.string.error_no_network_dialog_message)
            }
            else -> {
                // Any other throwable falls back to a generic dialog that includes only its
                // message.
                title = getString(R.string.error_unexpected_dialog_title)
                message = getString(R.string.error_unexpected_dialog_message, t.message)
            }
        }
        // This skips the shared dialog for the 410 and 401 branches, which left both values null.
        if (title != null && message != null) {
            // Nothing is shown if the fragment has no context when the error arrives.
            context?.let {
                MaterialAlertDialogBuilder(it)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.common_retry), RetryClickListener(this))
                    .show()
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // LIFECYCLE
    // -----------------------------------------------------------------------------------------


    override fun onResume() {
        // The base class runs its resume handling first.
        super.onResume()

        // icon
        requireView().findViewById<ImageView>(R.id.iconLogo).loadResource(
            context.getAttributeResourceId(R.attr.iconLogoSplashscreen)
        )

        // init app
        retrySubject
            .toSerialized()
            .flatMap {
                // Each emission starts its own initApp run. flatMap does not cancel a run that is
                // still in progress when a retry arrives.
                viewModel
                    .initApp()
            }
            .doOnSubscribe {
                // Emitting while the chain subscribes gives the BehaviorSubject a value that
                // reaches this subscription, so initApp runs once with no user action.
                retrySubject.onNext(Any())
            }
            .observeOn(AppScheduler.main)
            .subscribeResultThenDispose(::onError, ::onResult)
    }

    // -----------------------------------------------------------------------------------------
    // VIEWS
    // -----------------------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class sets up the view before the view model is looked up.
        super.onViewCreated(view, savedInstanceState)

        // ViewModel
        viewModel = getViewModel(SplashViewModel::class)
    }

    /**
     * Only delegates to the base class; the fragment releases nothing of its own here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
