/*
 * Creates the app's single McService and the repositories built on it lazily, once, and acts as
 * the view model factory. All repositories wrap that one service, so they share its session token
 * and HTTP client.
 */
package com.torvifen.fidelity

import android.app.Application
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torvifen.fidelity.ui.home.HomeViewModel
import com.torvifen.mc.repository.McService
import com.torvifen.mc.repository.mc.McAuthRepository
import com.torvifen.mc.repository.mc.McProductsRepository
import com.torvifen.mc.ui.auth.splash.SplashViewModel
import com.torvifen.mc.ui.createOrder.CreateOrderViewModel
import com.torvifen.mc.ui.products.categories.CategoriesViewModel

/** Builds the app's objects, and is the factory of its view models. */
class FidelityApplication : Application(), ViewModelProvider.Factory {
    private val service by lazy { McService(this) }
    private val authRepository by lazy {
        // The server's version check receives this app's own version code, read from its package
        // info.
        McAuthRepository(service, PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0)))
    }
    private val productsRepository by lazy { McProductsRepository(service, resources.getBoolean(R.bool.is_mp_app)) }

    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(
        when (modelClass) {
            // In this factory, only the splash view model gets the auth repository; every other
            // view model shares the products repository.
            SplashViewModel::class.java -> SplashViewModel(authRepository, productsRepository)
            HomeViewModel::class.java -> HomeViewModel(productsRepository)
            CategoriesViewModel::class.java -> CategoriesViewModel(productsRepository)
            CreateOrderViewModel::class.java -> CreateOrderViewModel(productsRepository)
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        }
    )!!
}
