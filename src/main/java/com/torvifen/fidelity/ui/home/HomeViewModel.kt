/*
 * Gives the home screen the fidelity account as a view state, the chosen sales point's name, and
 * sales point selection, each taken from the products repository.
 */
package com.torvifen.fidelity.ui.home

import arrow.core.Either
import com.torvifen.mc.common.Nullable
import com.torvifen.mc.common.rxjava2.ViewStateSubject
import com.torvifen.mc.common.rxjava2.successConcatMap
import com.torvifen.mc.model.fi.FiAccount
import com.torvifen.mc.model.fi.FiSalesPointValidation
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.model.result.McViewStateResult
import com.torvifen.mc.repository.mc.McProductsRepository
import com.torvifen.mc.ui.base.BaseViewModel
import io.reactivex.Observable
import javax.inject.Inject

class HomeViewModel @Inject constructor(
    private val repository: McProductsRepository
) : BaseViewModel() {

    /**
     * The account loads on first subscription, and the reducer keeps only the freshly loaded
     * account, dropping any earlier state.
     */
    private val viewState = ViewStateSubject<FiAccount>({ repository.getAccount() }, { s, _ -> s })

    fun getViewState(): Observable<McViewStateResult<FiAccount>> = viewState.viewState

    fun getSalesPointName(): Observable<McResult<Nullable<String>>> = repository.getSalesPointName()

    fun configureSalesPoints(salesPointId: Long): Observable<McResult<Either<FiSalesPointValidation, Unit>>> =
        repository.configureSalesPoints(salesPointId)

    /**
     * The cart is cleared first and the selection runs only if that succeeds; a failed clear is
     * returned as its error and nothing is selected.
     */
    fun clearCartAndConfigureSalesPoints(salesPointId: Long): Observable<McResult<Either<FiSalesPointValidation, Unit>>> =
        repository.clearCart().successConcatMap { configureSalesPoints(salesPointId) }
}
