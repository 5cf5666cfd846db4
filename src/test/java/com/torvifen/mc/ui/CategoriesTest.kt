/*
 * Robolectric tests of the product categories screen. They cover paging while scrolling, reloading
 * on resume, the toolbar with and without a sales point, opening search and a category, and
 * switching the sales point from the toolbar icon. categories() reaches the list from home, and
 * list looks the RecyclerView up again on each use.
 */
package com.torvifen.mc.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.torvifen.fidelity.AppRobot
import com.torvifen.mc.core.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    private val robot = AppRobot()
    private val list get() = robot.find(R.id.recyclerView) as RecyclerView

    @After
    fun close() = robot.close()

    private fun categories() = robot.startServer().launch().waitFor("Central Market").tap("Products").waitFor("Category 1")

    /**
     * Scrolling to the last row is what asks for the next page.
     */
    private fun scrollToEnd() = list.scrollToPosition(list.adapter!!.itemCount - 1)

    @Test
    fun pagesLoadInOrderAsTheListScrollsAndRefreshStartsOver() {
        categories()
        assertFalse((robot.find(R.id.loadingSpinner) as SwipeRefreshLayout).isRefreshing)
        // After the first page the list has 20 rows.
        assertEquals(20, list.adapter!!.itemCount)
        scrollToEnd()
        // The second page adds 2 rows, for 22 in all.
        robot.waitUntil("page 2") { list.adapter!!.itemCount == 22 }
        scrollToEnd()
        robot.waitFor("Category 22")
        list.scrollToPosition(0)
        // Pause and resume subscribe again and load from the first page, so the count drops back
        // to 20.
        robot.pauseResume().waitUntil("page 1 again") { list.adapter!!.itemCount == 20 }
    }

    @Test
    fun withoutSalesPointTheTitleIsProductsAndTheCityShowsOnceOneIsChosen() {
        robot.data.add("salesPointId", JsonNull.INSTANCE)
        // back closes the city list shown over home; without a sales point the categories list
        // shows its empty row.
        robot.startServer().launch().waitFor("Corner Bakery").back().tap("Products").waitFor("Nothing to show")
        assertEquals("Products", (robot.find(R.id.toolbar) as androidx.appcompat.widget.Toolbar).title)
        // The toolbar city label stays hidden until a sales point is chosen.
        assertEquals(View.GONE, robot.activity.findViewById<View>(R.id.textViewOnToolbarCity).visibility)
        robot.tap(R.id.iconSalesPoint).waitFor("Corner Bakery").tap("Corner Bakery").waitFor("Bread")
        assertEquals(View.VISIBLE, robot.activity.findViewById<View>(R.id.textViewOnToolbarCity).visibility)
    }

    @Test
    fun searchAndACategoryOpenTheirScreens() {
        categories().tap("Search").waitUntil("search") { robot.destination() == "search" }
        // The category screen's text echoes the passed categoryId and a null query.
        robot.back().waitFor("Category 2").tap("Category 2").waitFor("products categoryId=c2, query=null")
    }

    @Test
    fun aChangedDescriptionUpdatesItsRowInPlace() {
        // The row view is kept so the test can later check that it is reused, not recreated.
        val row = categories().find("Category 1")
        // Edits the first category of the first page in the stub data while the app runs.
        robot.data.getAsJsonObject("categories").getAsJsonArray("1")[0].asJsonObject.addProperty("description", "Fruit")
        robot.pauseResume().waitFor("Fruit")
        // assertSame checks identity: the same view now shows the new text.
        assertSame(row, robot.find("Fruit"))
    }

    @Test
    fun anotherSalesPointIsChosenInTheDialogAndItsCategoriesLoad() {
        // A non-empty cart makes the switch ask to clear it first.
        robot.data.add("cart", JsonArray().apply { add("item") })
        categories().tap(R.id.iconSalesPoint).waitFor("Corner Bakery")
        robot.tap("Corner Bakery").waitFor("Clear the cart?").tap("OK").waitFor("Bread")
        // The toolbar then shows the new sales point's city.
        assertEquals("Shelbyville", robot.activity.findViewById<android.widget.TextView>(R.id.textViewOnToolbarCity).text)
    }
}
