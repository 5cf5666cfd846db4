/*
 * The welcome screen, whose two buttons navigate to the login and sign-up destinations through the
 * generated actions.
 */
package com.torvifen.mc.ui.auth.welcome

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.torvifen.mc.core.R
import com.torvifen.mc.ui.base.BaseFragment

class WelcomeFragment : BaseFragment(R.layout.fragment_welcome) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are set each time the view is created, because the view is rebuilt when
        // the fragment comes back from the back stack.
        view.findViewById<View>(R.id.loginButton).setOnClickListener {
            findNavController().navigate(WelcomeFragmentDirections.actionWelcomeToLogin())
        }
        view.findViewById<View>(R.id.signUpButton).setOnClickListener {
            findNavController().navigate(WelcomeFragmentDirections.actionWelcomeToSignUp())
        }
    }
}
