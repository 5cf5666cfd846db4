/*
 * Builds the navigation action from home to the contact dialog, putting reason into a Bundle under
 * the same key that HomeContactDialogArgs.fromBundle reads.
 */
package com.torvifen.fidelity.ui.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.torvifen.fidelity.R

class HomeFragmentDirections {

    data class ActionHomeToContactDialog(val reason: String) : NavDirections {
        override fun getArguments(): Bundle =
            Bundle().apply { putString("reason", this@ActionHomeToContactDialog.reason) }
        override fun getActionId() = R.id.actionHomeToContactDialog
    }

    companion object {
        fun actionHomeToContactDialog(reason: String): NavDirections = ActionHomeToContactDialog(reason)
    }
}
