/*
 * Keeps the order-creation state in a ViewStateSubject whose first state is built from the
 * repository's delivery times. Screens read it through getViewState and change it through
 * updateViewState, which applies a lambda that returns a modified copy of the current state.
 */
package com.torvifen.mc.ui.createOrder

import com.torvifen.mc.common.rxjava2.ViewStateSubject
import com.torvifen.mc.model.mc.DeliveryTime
import com.torvifen.mc.model.mc.DeliveryType
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.model.result.McViewStateResult
import com.torvifen.mc.repository.mc.McProductsRepository
import com.torvifen.mc.ui.base.BaseViewModel
import io.reactivex.Observable
import javax.inject.Inject
import org.joda.time.DateTime

class CreateOrderViewModel @Inject constructor(repository: McProductsRepository) : BaseViewModel() {

    private val viewState = ViewStateSubject<CreateOrderViewState>(
        { repository.getDeliveryTimes().map { result -> result.map { CreateOrderViewState(deliveryTimes = it) } } },
        { s, _ -> s }
    )

    fun getViewState(): Observable<McViewStateResult<CreateOrderViewState>> = viewState.viewState

    fun updateViewState(change: CreateOrderViewState.() -> CreateOrderViewState): Observable<McResult<Unit>> =
        viewState.update(change)
}

data class CreateOrderViewState(
    val deliveryTimes: List<DeliveryTime>? = null,
    val selectedDeliveryTime: DeliveryTime? = null,
    val selectedDeliveryType: DeliveryType? = null,
    val showDeliveryTimeDialog: Boolean = false
) {
    /**
     * Matches on an equal startTime in the loaded list; with no list or no match the selection
     * becomes null, which clears any earlier choice.
     */
    fun selectDeliveryTime(startTime: DateTime) = copy(selectedDeliveryTime = deliveryTimes?.find { it.startTime == startTime })
}
