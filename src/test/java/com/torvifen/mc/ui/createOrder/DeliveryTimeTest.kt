/*
 * Tests order creation in three parts: the delivery time dialog driven through the shared
 * CreateOrderViewModel, the factory methods of CreateOrder.Item, and the generated navigation
 * argument classes. The dialog test seeds the view model from the test and resumes the app so the
 * dialog redraws. It then taps a row and reads the new state back from the same view model.
 */
package com.torvifen.mc.ui.createOrder

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.torvifen.fidelity.AppRobot
import com.torvifen.fidelity.ui.home.HomeContactDialogArgs
import com.torvifen.fidelity.ui.home.HomeFragmentDirections
import com.torvifen.mc.common.displayShortTime
import com.torvifen.mc.core.R
import com.torvifen.mc.model.mc.CreateOrder
import com.torvifen.mc.model.mc.DeliveryType
import com.torvifen.mc.model.mc.McDeliveryMode
import com.torvifen.mc.model.mc.McVariationType
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.ui.createOrder.deliveryDay.DeliveryDayDialogArgs
import java.math.BigDecimal
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeliveryTimeTest {

    @Test
    fun theDialogListsTheTimesMarksTheSelectedOneAndSelectsATappedOne() {
        val robot = AppRobot().startServer().launch().waitFor("Central Market")
        // Start times are parsed from the same stub data the server sends, so formatting them
        // gives the texts the dialog shows.
        val times = robot.data.getAsJsonArray("deliveryTimes").map { DateTime(it.asJsonObject["startTime"].asString) }
        // Opens the create-order graph, whose screen lists the delivery times.
        robot.navController.navigate(R.id.createOrderNavigation)
        robot.waitFor("Delivery time").waitFor(times[2].displayShortTime())
        // Uses the graph's back-stack entry and the application factory, the same owner and
        // factory as getNavigationHostViewModel, so this is the instance the screens share.
        val viewModel = ViewModelProvider(robot.navController.getBackStackEntry(R.id.createOrderNavigation), robot.app as ViewModelProvider.Factory)
            .get(CreateOrderViewModel::class.java)
        // Sets a delivery type and selects the second time; blockingFirst waits for the update's
        // first result.
        viewModel.updateViewState { copy(selectedDeliveryType = DeliveryType(McDeliveryMode.DELIVERY)).selectDeliveryTime(times[1]) }.blockingFirst()
        // A row spans from its start time to the next one, so row i needs times[i + 1]; with i = 1
        // the text runs from times[1] to times[2].
        val range = { i: Int -> "${times[i].displayShortTime()} - ${times[i + 1].displayShortTime()}" }
        // Finds the row that holds the text and reads its imageButton visibility, which marks the
        // selection.
        val check = { text: String -> (robot.find(text)!!.parent as View).findViewById<View>(R.id.imageButton).visibility }
        // Resuming makes the dialog read the updated state.
        robot.pauseResume().waitFor(range(1))
        assertEquals(View.VISIBLE to View.GONE, check(range(1)) to check(range(0)))
        robot.tap(range(0)).waitUntil("the dialog closes") { robot.destination() == "home" }
        val state = (viewModel.getViewState().blockingFirst() as McResult.Success).value
        // Tapping the first row selected times[0] and left showDeliveryTimeDialog false.
        assertEquals(times[0] to false, state.selectedDeliveryTime!!.startTime to state.showDeliveryTimeDialog)
        robot.close()
    }

    @Test
    fun orderRowsKeepOnlyTheirKindsFields() {
        // A cart item has no option values and is not a shipping cost.
        val cart = CreateOrder.Item.cartItem(1, 1, "i", "s", "c", "d", "t", BigDecimal.TEN, BigDecimal.ONE, null, emptyList())
        assertNull(cart.optionValues)
        assertFalse(cart.shippingCost)
        val shipping = CreateOrder.Item.shippingFeeItem(BigDecimal("4.5"), 2)
        // A shipping fee row has quantity 1, the fee as price, and shippingCost true.
        assertEquals(listOf(BigDecimal.ONE, BigDecimal("4.5"), true), listOf(shipping.quantity, shipping.price, shipping.shippingCost))
        val variation = CreateOrder.Item.variationSubTotalItem(BigDecimal.TEN, McVariationType.AMOUNT, 3)
        // A variation subtotal row has neither quantity nor price, only the variation amount.
        assertEquals(listOf(null, null, BigDecimal.TEN), listOf(variation.quantity, variation.price, variation.variation))
    }

    @Test
    fun argumentsGoThroughBundlesAndMissingOnesThrow() {
        // A round trip through a Bundle gives back equal args.
        assertEquals(HomeContactDialogArgs("city"), HomeContactDialogArgs.fromBundle(HomeContactDialogArgs("city").toBundle()))
        assertEquals(DeliveryDayDialogArgs(true), DeliveryDayDialogArgs.fromBundle(DeliveryDayDialogArgs(true).toBundle()))
        assertThrows(IllegalArgumentException::class.java) { HomeContactDialogArgs.fromBundle(Bundle()) }
        // A reason that is present but null throws just as a missing one does.
        assertThrows(IllegalArgumentException::class.java) { HomeContactDialogArgs.fromBundle(Bundle().apply { putString("reason", null) }) }
        assertThrows(IllegalArgumentException::class.java) { DeliveryDayDialogArgs.fromBundle(Bundle()) }
        val directions = HomeFragmentDirections.actionHomeToContactDialog("email")
        // The directions carry the action id and put the reason under the key "reason".
        assertTrue(directions.actionId == R.id.actionHomeToContactDialog && directions.arguments.getString("reason") == "email")
    }
}
