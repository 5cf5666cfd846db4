/*
 * Decides where the app goes after the splash. A failed version check ends there with its error,
 * and a missing stored token gives NOT_AUTHENTICATED. Otherwise, whether a sales point is chosen
 * decides between NO_SALES_POINT and AUTHENTICATED.
 */
package com.torvifen.mc.ui.auth.splash

import com.torvifen.mc.common.rxjava2.successConcatMap
import com.torvifen.mc.model.mc.AuthState
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.repository.mc.McAuthRepository
import com.torvifen.mc.repository.mc.McProductsRepository
import com.torvifen.mc.ui.base.BaseViewModel
import io.reactivex.Observable
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    private val authRepository: McAuthRepository,
    private val productsRepository: McProductsRepository
) : BaseViewModel() {

    /** The version check, then the session (which the server may reject) and its sales point. */
    fun initApp(): Observable<McResult<AuthState>> = authRepository.checkVersion().successConcatMap {
        if (!authRepository.hasSession()) {
            Observable.just(McResult.Success(AuthState.NOT_AUTHENTICATED))
        } else {
            // take(1) is needed because getSalesPointName keeps listening for changes after its
            // server read; the first emission alone answers the question.
            productsRepository.getSalesPointName().take(1).map { result ->
                result.map { if (it.value == null) AuthState.NO_SALES_POINT else AuthState.AUTHENTICATED }
            }
        }
    }

    fun logout(): Observable<McResult<Unit>> = authRepository.logout()
}
