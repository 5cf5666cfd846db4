/*
 * Shows the delivery time choices for order creation in a selection dialog, using the
 * CreateOrderViewModel shared through the createOrderNavigation host. On resume it takes the view
 * state once, pairs each delivery time and the current choice with the selected delivery type as
 * DateTimeRange, and hands them to the adapter. The positive button, back press and item selection
 * each clear showDeliveryTimeDialog. Selection records the chosen start time first.
 */
package com.torvifen.mc.ui.createOrder.deliveryTime

import android.os.Bundle
import android.view.View
import com.torvifen.mc.common.rxjava2.AppScheduler
import com.torvifen.mc.core.R
import com.torvifen.mc.model.mc.DateTimeRange
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.ui.createOrder.CreateOrderViewModel
import com.torvifen.mc.ui.dialog.SelectionDialog
import io.reactivex.Observable

class DeliveryTimeDialog : SelectionDialog<DateTimeRange>(DeliveryTimeAdapter()) {

    override fun dialogTitle(): String = getString(R.string.order_delivery_time_time)

    lateinit var viewModel: CreateOrderViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onResume reads this lateinit field, so it must be assigned here, before onResume runs.
        viewModel = getNavigationHostViewModel(R.id.createOrderNavigation, CreateOrderViewModel::class)
    }

    override fun onResume() {
        super.onResume()
        viewModel.getViewState().observeOn(AppScheduler.main).subscribeViewStateThenDispose(onSuccess = { viewState ->
            val selectedDeliveryTime = viewState.selectedDeliveryTime?.let { dt ->
                DateTimeRange(dt, viewState.selectedDeliveryType?.type)
            }
            (adapter as? DeliveryTimeAdapter)?.selectedDeliveryTime = selectedDeliveryTime
            adapter.updateItems(viewState.deliveryTimes?.map { dt -> DateTimeRange(dt, viewState.selectedDeliveryType?.type) }.orEmpty())
        })
    }

    override fun onPositiveButtonClick(): Observable<McResult<Unit>> {
        return viewModel.updateViewState { copy(showDeliveryTimeDialog = false) }
    }

    override fun onBackPressedDismiss(): Observable<McResult<Unit>> {
        return viewModel.updateViewState { copy(showDeliveryTimeDialog = false) }
    }

    override fun onItemSelected(item: DateTimeRange): Observable<McResult<Unit>> {
        return viewModel.updateViewState { selectDeliveryTime(item.startTime).copy(showDeliveryTimeDialog = false) }
    }
}
