/*
 * Carries the one boolean navigation argument for the delivery day dialog. toBundle stores it
 * under the key selectingDeliveryTime, and fromBundle reads it back or throws when the key is
 * absent, because there is no default value.
 */
package com.torvifen.mc.ui.createOrder.deliveryDay

import android.os.Bundle
import androidx.navigation.NavArgs

data class DeliveryDayDialogArgs(
    val selectingDeliveryTime: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("selectingDeliveryTime", this.selectingDeliveryTime)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeliveryDayDialogArgs {
            bundle.classLoader = DeliveryDayDialogArgs::class.java.classLoader
            // The containsKey check tells a missing argument apart from false, since getBoolean on
            // an absent key would quietly return false.
            if (bundle.containsKey("selectingDeliveryTime")) {
                val selectingDeliveryTime = bundle.getBoolean("selectingDeliveryTime")
                return DeliveryDayDialogArgs(selectingDeliveryTime)
            } else {
                throw IllegalArgumentException("Required argument \"selectingDeliveryTime\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
