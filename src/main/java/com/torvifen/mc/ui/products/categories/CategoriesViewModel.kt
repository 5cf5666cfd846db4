/*
 * Holds the categories screen state and delegates its loading to McProductsRepository.
 * categoriesQuery loads categories page by page. It feeds the categories stream and is driven by
 * refresh and nextPage. It is cleared in onCleared. The sales point view state, the sales point
 * name and the isMpApp flag come straight from the repository. The cart-clearing variant chains
 * configureSalesPoints after repository.clearCart.
 */
package com.torvifen.mc.ui.products.categories

import arrow.core.Either
import com.torvifen.mc.common.Nullable
import com.torvifen.mc.common.rxjava2.QuerySubject
import com.torvifen.mc.common.rxjava2.ViewStateSubject
import com.torvifen.mc.common.rxjava2.successConcatMap
import com.torvifen.mc.model.fi.FiAccount
import com.torvifen.mc.model.fi.FiSalesPointValidation
import com.torvifen.mc.model.mc.Category
import com.torvifen.mc.model.result.McQueryResult
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.model.result.McViewStateResult
import com.torvifen.mc.repository.mc.McProductsRepository
import com.torvifen.mc.ui.base.BaseViewModel
import io.reactivex.Observable
import javax.inject.Inject

class CategoriesViewModel @Inject constructor(
    private val repository: McProductsRepository
) : BaseViewModel() {

    /**
     * The loader takes a page number and size from the query, and its third parameter is ignored.
     */
    private val categoriesQuery = QuerySubject { page, size, _ ->
        repository.getCategories(page, size)
    }

    /**
     * The second lambda returns its first argument unchanged and ignores the second.
     */
    private val salesPointsViewState = ViewStateSubject<List<FiAccount.SalesPoint.City>>(
        { repository.getSalesPoints() },
        { s, _ -> s }
    )

    /**
     * A getter, so each read calls records() again rather than reusing one stored stream.
     */
    val categories: Observable<McQueryResult<Category>>
        get() = categoriesQuery.records()
    val viewState: Observable<McViewStateResult<List<FiAccount.SalesPoint.City>>>
        get() = salesPointsViewState.viewState
    /**
     * Each read calls repository.getSalesPointName() anew, so every subscriber gets its own stream
     * from the repository.
     */
    val salesPointName: Observable<McResult<Nullable<String>>>
        get() = repository.getSalesPointName()

    fun isMpApp(): Boolean = repository.getIsMpApp()

    fun nextPage(): Observable<Unit> = categoriesQuery.nextPage()

    override fun onCleared() {
        // Clears the query before the base class cleanup runs.
        categoriesQuery.onCleared()
        super.onCleared()
    }

    fun refresh(): Observable<Unit> = categoriesQuery.refresh()

    fun clearCartAndConfigureSalesPoints(salesPointId: Long)
        : Observable<McResult<Either<FiSalesPointValidation, Unit>>> {
        // configureSalesPoints is chained through successConcatMap onto the clearCart result, so
        // the configuration runs after the cart step.
        return repository.clearCart()
            .successConcatMap { configureSalesPoints(salesPointId) }
    }

    fun configureSalesPoints(salesPointId: Long)
        : Observable<McResult<Either<FiSalesPointValidation, Unit>>> {
        return repository.configureSalesPoints(
            salesPointId
        )
    }
}
