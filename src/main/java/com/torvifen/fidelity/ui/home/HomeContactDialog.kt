/*
 * Shows one list of contact entries from the home view state (cities, emails or phone numbers),
 * picked by the navigation argument reason, and reacts when one is tapped. The view model is set
 * in onViewCreated, and onResume relies on it. On each resume the view state is read once to fill
 * the adapter, and then the adapter's events are observed. A tapped email or phone opens the
 * matching system intent, while a tapped city starts sales point configuration. clearCart
 * overrides the base class hook: it clears the cart, configures the given sales point and
 * dismisses the dialog on success.
 */
package com.torvifen.fidelity.ui.home

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.torvifen.mc.common.android.getDialIntent
import com.torvifen.mc.common.android.getEmailIntent
import com.torvifen.mc.common.android.startSafeActivity
import com.torvifen.mc.common.rxjava2.AppScheduler
import com.torvifen.mc.model.fi.FiAccount
import com.torvifen.mc.ui.products.categories.ChangeSalesPointDialogAbstract
import unnamed.SalesPointConfigureAction

class HomeContactDialog : ChangeSalesPointDialogAbstract() {

    private val args by navArgs<HomeContactDialogArgs>()
    private lateinit var viewModel: HomeViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getViewModel(HomeViewModel::class)
    }

    override fun onResume() {
        super.onResume()
        viewModel.getViewState().observeOn(AppScheduler.main)
            .subscribeViewStateThenDispose {
                // Any reason other than these three exact strings leaves the adapter's items
                // unchanged.
                when (args.reason) {
                    "city" -> adapter.updateItems(it.cities)
                    "email" -> adapter.updateItems(it.emails)
                    "phone" -> adapter.updateItems(it.phoneNumbers)
                }
            }

        adapter.adapterEvents.observeOn(AppScheduler.main)
            .subscribe {
                // activity is null-checked, so a tap after the dialog has left its activity opens
                // nothing, but the dismiss below still runs.
                if (it is FiAccount.SalesPoint.Email) activity?.startSafeActivity(getEmailIntent(it.email))
                if (it is FiAccount.SalesPoint.Phone) activity?.startSafeActivity(getDialIntent(it.phoneNumber))
                // Choosing a city starts the sales point configuration; the dialog stays open
                // until its result, which closes it on success.
                if (it is FiAccount.SalesPoint.City) {
                    viewModel.configureSalesPoints(it.salesPointId)
                        .observeOn(AppScheduler.main)
                        .subscribeResultThenDispose(onSuccess = SalesPointConfigureAction(this, it))
                }
                // An email or a phone number closes the dialog at once.
                if (it !is FiAccount.SalesPoint.City) dismiss()
            }.thenDispose()
    }

    override fun clearCart(salesPointId: Long) {
        viewModel.clearCartAndConfigureSalesPoints(salesPointId)
            .observeOn(AppScheduler.main)
            .subscribeResultThenDispose(onSuccess = {
                dismiss()
            })
    }
}
