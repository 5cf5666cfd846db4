/*
 * Holds the one required reason string for HomeContactDialog and converts it to and from a Bundle
 * under the key "reason", the same key HomeFragmentDirections writes.
 */
package com.torvifen.fidelity.ui.home

import android.os.Bundle
import androidx.navigation.NavArgs

data class HomeContactDialogArgs(val reason: String) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("reason", this.reason)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeContactDialogArgs {
            bundle.classLoader = HomeContactDialogArgs::class.java.classLoader
            val reason : String?
            if (bundle.containsKey("reason")) {
                reason = bundle.getString("reason")
                if (reason == null) {
                    throw IllegalArgumentException("Argument \"reason\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"reason\" is missing and does not have an android:defaultValue")
            }
            return HomeContactDialogArgs(reason)
        }
    }
}
