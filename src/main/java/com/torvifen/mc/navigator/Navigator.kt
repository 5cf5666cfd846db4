/*
 * Moves the app between screens through a NavController, mapping each Screen to its generated
 * navigation action.
 */
package com.torvifen.mc.navigator

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.torvifen.fidelity.ui.home.HomeFragmentDirections
import com.torvifen.mc.core.R
import com.torvifen.mc.ui.auth.splash.SplashFragmentDirections
import com.torvifen.mc.ui.products.categories.CategoriesFragment
import com.torvifen.mc.ui.products.categories.CategoriesFragmentDirections

class Navigator(private val navController: NavController) {

    /**
     * The when lists every leaf of Screen, so a new screen type will not compile until it gets a
     * case here.
     */
    fun goTo(screen: Screen) = navController.navigate(
        when (screen) {
            Screen.McScreen.AuthScreen.Welcome -> SplashFragmentDirections.actionSplashToWelcome()
            is Screen.McScreen.ProductsScreen.Products -> CategoriesFragmentDirections.actionCategoriesToProducts(screen.categoryId, screen.query)
            Screen.McScreen.ProductsScreen.Search -> CategoriesFragmentDirections.actionCategoriesToSearch()
        }
    )

    /** Home, with the splash taken off the back stack. */
    fun navigateToMainScreen() = navController.navigate(R.id.home, null, NavOptions.Builder().setPopUpTo(R.id.splash, true).build())

    /** Home, with the list of cities on top, where the user picks the sales point. */
    fun navigateToSalesPoints() {
        // Home is opened first, so the city dialog opens over it and closing the dialog returns to
        // home rather than the splash.
        navigateToMainScreen()
        // The dialog is told its reason through the categories screen's city constant.
        navController.navigate(HomeFragmentDirections.actionHomeToContactDialog(CategoriesFragment.DIALOG_REASON_CITY))
    }
}
