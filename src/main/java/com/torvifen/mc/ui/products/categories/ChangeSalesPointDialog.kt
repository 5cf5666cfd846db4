/*
 * Shows sales points in a bottom sheet and handles the user's pick. The view model is fetched once
 * the view exists. On each resume, the current view state fills the adapter and item clicks are
 * observed, both on the main scheduler. A City pick starts configuration, and its result goes to
 * SalesPointSelectedHandler. Any other pick dismisses the dialog.
 */
package com.torvifen.mc.ui.products.categories

import android.os.Bundle
import android.view.View
import com.torvifen.mc.common.rxjava2.AppScheduler
import com.torvifen.mc.model.fi.FiAccount
import unnamed.SalesPointSelectedHandler

class ChangeSalesPointDialog : ChangeSalesPointDialogAbstract() {

    interface SalesPointChangedListener {
        fun onSalesPointChanged()
    }

    companion object {
        fun newInstance(): ChangeSalesPointDialog {
            return ChangeSalesPointDialog()
        }
    }

    private lateinit var viewModel: CategoriesViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here because onResume runs after onViewCreated and reads this lateinit.
        viewModel = getViewModel(CategoriesViewModel::class)
    }

    override fun onResume() {
        super.onResume()

        // Subscribed again on every resume, so the list reloads each time the dialog returns.
        viewModel.viewState
            .observeOn(AppScheduler.main)
            .subscribeViewStateThenDispose(onSuccess = { viewState ->
                adapter.updateItems(viewState)
            })

        adapter.adapterEvents
            .observeOn(AppScheduler.main)
            .subscribe { salesPoint ->
                if (salesPoint is FiAccount.SalesPoint.City) {
                    // Only City sales points are configured; the dialog stays open until the
                    // result, which closes it on success.
                    viewModel.configureSalesPoints(salesPoint.salesPointId)
                        .observeOn(AppScheduler.main)
                        .subscribeResultThenDispose(onSuccess = SalesPointSelectedHandler(this, salesPoint))
                }
                // Phone and Email selections just close the dialog.
                if (salesPoint !is FiAccount.SalesPoint.City) dismiss()
            }
            .thenDispose()
    }

    /**
     * Runs after the cart is cleared and the sales point configured in one view-model call. It
     * dismisses the dialog only on success.
     */
    override fun clearCart(salesPointId: Long): Unit = viewModel.clearCartAndConfigureSalesPoints(salesPointId)
        .observeOn(AppScheduler.main)
        .subscribeResultThenDispose(onSuccess = { dismiss() })
}
