/*
 * Reads the account, categories, delivery times and cart through McService, and selects the
 * customer's sales point. The sales point name reaches subscribers in two steps: one server read,
 * then local pushes whenever configureSalesPoints succeeds. Validation refusals arrive as a
 * Success holding Either.Left, so only network or server errors arrive as McResult.Error.
 */
package com.torvifen.mc.repository.mc

import arrow.core.Either
import com.torvifen.mc.common.Nullable
import com.torvifen.mc.common.rxjava2.successConcatMap
import com.torvifen.mc.model.fi.FiAccount
import com.torvifen.mc.model.fi.FiSalesPointValidation
import com.torvifen.mc.model.mc.Category
import com.torvifen.mc.model.mc.DeliveryTime
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.repository.McService
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class McProductsRepository(private val service: McService, private val isMpApp: Boolean) {
    /**
     * This subject keeps no history, so only current subscribers see a change, and
     * getSalesPointName subscribes to it only after its server read completes.
     */
    private val salesPointChanges = PublishSubject.create<McResult<Nullable<String>>>()

    fun getIsMpApp(): Boolean = isMpApp

    fun getAccount(): Observable<McResult<FiAccount>> = service.call { getAccount() }

    /**
     * Only cities are returned; email and phone sales points cannot be selected.
     */
    fun getSalesPoints(): Observable<McResult<List<FiAccount.SalesPoint.City>>> = getAccount().map { result -> result.map { it.cities } }

    fun getCategories(page: Int, size: Int): Observable<McResult<List<Category>>> = service.call { getCategories(page, size) }

    fun getDeliveryTimes(): Observable<McResult<List<DeliveryTime>>> = service.call { getDeliveryTimes() }

    fun clearCart(): Observable<McResult<Unit>> = service.complete { clearCart() }

    /** The chosen sales point as "name;city" (null without one), then each one chosen after it. */
    fun getSalesPointName(): Observable<McResult<Nullable<String>>> =
        service.call { getSalesPoint() }
            .map { result -> result.map { Nullable(it.value?.let(::nameAndCity)) } }
            .concatWith(salesPointChanges)

    /**
     * Chooses the sales point, unless the account has none, it sells nothing online, or the cart
     * holds items (which the user has to clear first).
     */
    fun configureSalesPoints(salesPointId: Long): Observable<McResult<Either<FiSalesPointValidation, Unit>>> =
        getSalesPoints().successConcatMap { cities ->
            val city = cities.find { it.salesPointId == salesPointId }
            when {
                cities.isEmpty() -> refuse(FiSalesPointValidation.NO_SALES_POINT_AVAILABLE)
                // An id that is not among the cities and a city without mobile commerce both get
                // the same refusal.
                city == null || !city.mobileCommerce -> refuse(FiSalesPointValidation.NO_MOBILE_COMMERCE_SALES_POINT_SELECTED)
                else -> service.call { getCart() }.successConcatMap { cart ->
                    if (cart.isNotEmpty()) {
                        // A non-empty cart is refused before anything changes on the server;
                        // HomeViewModel's clear-and-configure path empties the cart and then calls
                        // this again.
                        refuse(FiSalesPointValidation.CLEAR_CART)
                    } else {
                        service.complete { selectSalesPoint(salesPointId) }.map { result ->
                            result.map {
                                // The new name is pushed only after the server accepts the
                                // selection; for salesPointName Centre and city Lyon it is
                                // "Centre;Lyon".
                                salesPointChanges.onNext(McResult.Success(Nullable(nameAndCity(city))))
                                Either.Right(Unit)
                            }
                        }
                    }
                }
            }
        }

    private fun refuse(validation: FiSalesPointValidation): Observable<McResult<Either<FiSalesPointValidation, Unit>>> =
        Observable.just(McResult.Success(Either.Left(validation)))

    private fun nameAndCity(city: FiAccount.SalesPoint.City) = "${city.salesPointName};${city.city}"
}
