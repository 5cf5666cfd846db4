/*
 * Supplies the two argument-free navigation actions out of the welcome screen, one to login and
 * one to sign-up.
 */
package com.torvifen.mc.ui.auth.welcome

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.torvifen.mc.core.R

class WelcomeFragmentDirections {
  companion object {
    fun actionWelcomeToLogin(): NavDirections =
        ActionOnlyNavDirections(R.id.actionWelcomeToLogin)

    fun actionWelcomeToSignUp(): NavDirections =
        ActionOnlyNavDirections(R.id.actionWelcomeToSignUp)
  }
}
