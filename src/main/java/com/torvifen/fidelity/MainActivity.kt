/*
 * Connects the bottom navigation bar to the navigation graph of the activity's nav host, and hides
 * that bar on every destination except home and categories.
 */
package com.torvifen.fidelity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView

/** Hosts the navigation graph; the bottom navigation shows on home and categories only. */
class MainActivity : AppCompatActivity(R.layout.activity_main) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout given to the constructor is set during super.onCreate, so the nav host
        // fragment can be found only after that call.
        val navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        NavigationUI.setupWithNavController(bottomNavigation, navController)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.visibility = if (destination.id == R.id.home || destination.id == R.id.categories) View.VISIBLE else View.GONE
        }
    }
}
