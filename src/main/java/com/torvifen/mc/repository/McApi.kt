/*
 * The back-end's endpoints as a Retrofit interface; calls return RxJava streams, and Completable
 * calls carry no body.
 */
package com.torvifen.mc.repository

import com.torvifen.mc.common.Nullable
import com.torvifen.mc.model.fi.FiAccount
import com.torvifen.mc.model.mc.Category
import com.torvifen.mc.model.mc.DeliveryTime
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The back-end's calls; all but [checkVersion] need the session token. */
interface McApi {
    @GET("version")
    fun checkVersion(@Query("code") versionCode: Long): Completable

    @GET("account")
    fun getAccount(): Observable<FiAccount>

    /**
     * The chosen sales point; wrapping it in Nullable lets the stream emit a value even when there
     * is none.
     */
    @GET("salesPoint")
    fun getSalesPoint(): Observable<Nullable<FiAccount.SalesPoint.City>>

    @POST("salesPoint")
    fun selectSalesPoint(@Query("id") salesPointId: Long): Completable

    /**
     * Pages are requested by number and size, the same shape as QuerySubject's load function.
     */
    @GET("categories")
    fun getCategories(@Query("page") page: Int, @Query("size") size: Int): Observable<List<Category>>

    @GET("cart")
    fun getCart(): Observable<List<Any>>

    @DELETE("cart")
    fun clearCart(): Completable

    @GET("deliveryTimes")
    fun getDeliveryTimes(): Observable<List<DeliveryTime>>
}
