/*
 * Supplies the argument-free navigation action that leads from the splash screen to the welcome
 * screen.
 */
package com.torvifen.mc.ui.auth.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torvifen.mc.core.R

class SplashFragmentDirections {
  companion object {
    fun actionSplashToWelcome(): NavDirections =
        ActionOnlyNavDirections(R.id.actionSplashToWelcome)
  }
}
