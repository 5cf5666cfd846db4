/*
 * Base bottom sheet that lists sales points in the dialog_home_contact layout and turns a
 * configuration outcome into user feedback. Subclasses fill the shared adapter and pass results to
 * onConfigurationResult. Subclasses also supply clearCart.
 */
package com.torvifen.mc.ui.products.categories

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import arrow.core.Either
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.torvifen.mc.core.R
import com.torvifen.mc.model.fi.FiSalesPointValidation
import com.torvifen.mc.ui.base.BaseBottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_home_contact.*
import unnamed.ClearCartConfirmListener

abstract class ChangeSalesPointDialogAbstract : BaseBottomSheetDialogFragment(R.layout.dialog_home_contact) {

    /**
     * Created with the fragment rather than its view and public so subclasses can fill it and read
     * its events. Each new view reattaches it.
     */
    val adapter = HomeContactsAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    /**
     * Right means configuration succeeded and needs nothing here. The two missing-selection cases
     * only show a snack bar and leave the dialog open. CLEAR_CART first asks for confirmation and
     * keeps salesPointId for the OK button's listener.
     */
    fun onConfigurationResult(salesPointId: Long, result: Either<FiSalesPointValidation, Unit>) {
        when (result) {
            is Either.Left -> when (result.a) {
                FiSalesPointValidation.NO_SALES_POINT_AVAILABLE -> showSnackBar(getString(R.string.sales_point_no_sales_points_available_title))
                FiSalesPointValidation.NO_MOBILE_COMMERCE_SALES_POINT_SELECTED -> showSnackBar(getString(R.string.sales_point_select_one))
                FiSalesPointValidation.CLEAR_CART -> MaterialAlertDialogBuilder(requireContext())
                    .setTitle(getString(R.string.sales_point_clear_cart_title))
                    .setMessage(getString(R.string.sales_point_clear_cart_message))
                    .setPositiveButton(getString(R.string.common_ok), ClearCartConfirmListener(this, salesPointId))
                    .show()
            }
            is Either.Right -> Unit
        }
    }

    /**
     * Carries out the cart clear for salesPointId. Each subclass decides how the dialog closes
     * afterwards.
     */
    abstract fun clearCart(salesPointId: Long)
}
