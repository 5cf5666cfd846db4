/*
 * The screens the navigator can open, grouped into auth and products; Products carries an optional
 * category and search query.
 */
package com.torvifen.mc.navigator

/** The screens that [Navigator.goTo] opens. */
sealed class Screen {
    sealed class McScreen : Screen() {
        sealed class AuthScreen : McScreen() {
            object Welcome : AuthScreen()
        }

        sealed class ProductsScreen : McScreen() {
            data class Products(val categoryId: String?, val query: String?) : ProductsScreen()
            object Search : ProductsScreen()
        }
    }
}
