/*
 * Robolectric tests of the home screen against the stub server. Each test loads the default data
 * and may edit it before or while the app runs. It reaches home through home(), then checks the
 * intents started, the navigation and the stub data. Changes the app makes through the server,
 * such as the chosen sales point or a cleared cart, are read back from the same JsonObject.
 */
package com.torvifen.fidelity.ui

import android.content.Intent
import android.widget.ImageView
import arrow.core.Either
import com.google.gson.JsonArray
import com.torvifen.fidelity.AppRobot
import com.torvifen.fidelity.R
import com.torvifen.mc.model.fi.FiSalesPointValidation.NO_MOBILE_COMMERCE_SALES_POINT_SELECTED
import com.torvifen.mc.model.fi.FiSalesPointValidation.NO_SALES_POINT_AVAILABLE
import com.torvifen.mc.model.result.McResult
import com.torvifen.mc.repository.McService
import com.torvifen.mc.repository.mc.McProductsRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * JUnit creates one instance per test method, so each test gets a fresh robot and data edits
     * do not carry over.
     */
    private val robot = AppRobot()
    /**
     * A getter, so each use reads the account object of the current data, and edits to it change
     * what the server answers.
     */
    private val account get() = robot.data.getAsJsonObject("account")

    @After
    fun close() = robot.close()

    /**
     * Home counts as loaded once the awaited text shows and the phone icon exists, which requires
     * the account to have arrived.
     */
    private fun home() = robot.startServer().launch().waitFor("Central Market").waitUntil("the account") { robot.find(R.id.phoneImageView) != null }

    @Test
    fun backgroundAndLinksShowAndOpen() {
        home()
        assertEquals(R.drawable.ic_welcome, shadowOf((robot.find(R.id.backgroundImageView) as ImageView).drawable).createdFromResId)
        // With the default data no twitter icon is shown.
        assertNull(robot.find(R.id.twitterImageView))
        robot.tap(R.id.webSiteImageView)
        // Comparing a Pair checks action and data in one assertion.
        assertEquals(Intent.ACTION_VIEW to "https://shop.example.com", robot.startedIntent()!!.let { it.action to it.dataString })
    }

    @Test
    fun oneNumberIsDialled_noEmailHidesTheMailIcon() {
        // Replaces emails with an empty array before launch.
        account.add("emails", JsonArray())
        home()
        // Without an email the mail icon is not shown, so find returns null.
        assertNull(robot.find(R.id.mailImageView))
        robot.tap(R.id.phoneImageView)
        assertEquals("tel:+15550100", robot.startedIntent()!!.dataString)
    }

    @Test
    fun severalEmailsAreListedAndTheOneTappedIsMailed() {
        home().tap(R.id.mailImageView).waitFor("bakery@example.com")
        // The mail intent is checked only once home is current again.
        robot.tap("Corner Bakery").waitUntil("the dialog closes") { robot.destination() == "home" }
        assertEquals("mailto:bakery@example.com", robot.startedIntent()!!.dataString)
    }

    @Test
    fun aChosenCityBecomesTheSalesPoint() {
        home().tap("Central Market").waitFor("Corner Bakery")
        // The first pick is refused with a message, and the dialog stays open for another choice.
        robot.tap("Warehouse").waitFor("Please choose a sales point that sells online")
        robot.tap("Corner Bakery").waitUntil("the dialog closes") { robot.destination() == "home" }
        robot.waitFor("Shelbyville")
        // The switch is confirmed on the server side: salesPointId in the stub data now holds 2.
        assertEquals(2, robot.data["salesPointId"].asInt)
    }

    @Test
    fun aCartWithItemsIsClearedOnConfirmBeforeTheSwitch() {
        // One item in the cart makes the switch ask for confirmation first.
        robot.data.add("cart", JsonArray().apply { add("item") })
        home().tap("Central Market").waitFor("Corner Bakery")
        robot.tap("Corner Bakery").waitFor("Clear the cart?")
        robot.tap("OK").waitUntil("the dialog closes") { robot.destination() == "home" }
        // Both the emptied cart and the new id are checked on the stub data.
        assertEquals(0, robot.data.getAsJsonArray("cart").size())
        assertEquals(2, robot.data["salesPointId"].asInt)
    }

    @Test
    fun configureSalesPointsValidatesTheChoice() {
        robot.startServer()
        // Calls the repository directly, without going through any screen.
        val repository = McProductsRepository(McService(robot.app), false)
        // blockingFirst waits for the first result; the cast fails the test if it is an
        // McResult.Error.
        val configure = { id: Long -> (repository.configureSalesPoints(id).blockingFirst() as McResult.Success).value }
        // A refused id yields a validation Left, not an McResult.Error.
        assertEquals(Either.Left(NO_MOBILE_COMMERCE_SALES_POINT_SELECTED), configure(9))
        account.add("cities", JsonArray())
        // Emptying cities after the server started still changes its answer, so the stub reads the
        // data on each request.
        assertEquals(Either.Left(NO_SALES_POINT_AVAILABLE), configure(2))
    }
}
