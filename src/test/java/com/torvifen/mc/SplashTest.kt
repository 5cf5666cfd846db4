/*
 * Robolectric tests of where the splash step leads for each session and server state. The cases
 * are no session, a session with or without a sales point, a version that is too old, a rejected
 * session, an HTTP error, a server that is down, and no network. Each test builds its own AppRobot
 * with the data or token it needs, and close runs after every test.
 */
package com.torvifen.mc

import com.google.gson.JsonNull
import com.sun.net.httpserver.HttpServer
import com.torvifen.fidelity.AppRobot
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * lateinit because each test sets up the robot differently; close requires every test to
     * assign it.
     */
    private lateinit var robot: AppRobot

    @After
    fun close() = robot.close()

    @Test
    fun withoutSessionTheAppGoesFromSplashToWelcome() {
        // Without resume, the splash destination can be asserted before the app moves on.
        robot = AppRobot(token = null).startServer().launch(resume = false)
        assertEquals("splash", robot.destination())
        robot.resume().waitFor("Log in")
        robot.tap("Log in").waitUntil("login") { robot.destination() == "login" }
        robot.back().tap("Sign up").waitUntil("sign up") { robot.destination() == "sign up" }
    }

    @Test
    fun aSessionWithoutSalesPointShowsTheCitiesOverHome() {
        // A null salesPointId makes the app open the city list on top of home.
        robot = AppRobot().apply { data.add("salesPointId", JsonNull.INSTANCE) }.startServer().launch()
        robot.waitFor("Corner Bakery")
        assertEquals("contacts", robot.destination())
        // home stays below contacts on the back stack.
        assertEquals("home", robot.navController.previousBackStackEntry?.destination?.label)
    }

    @Test
    fun aSessionWithSalesPointGoesHome() {
        robot = AppRobot().startServer().launch()
        robot.waitFor("Central Market")
        assertEquals("home", robot.destination())
    }

    @Test
    fun anUnsupportedVersionShowsOnlyTheForceUpgradeDialog() {
        robot = AppRobot().apply { data.addProperty("minVersionCode", 2) }.startServer().launch()
        robot.waitFor("Update required")
        // No Retry button is shown: the upgrade dialog offers nothing else.
        assertNull(robot.find("Retry"))
    }

    @Test
    fun aRejectedSessionLogsOutOnRetryAndGoesToWelcome() {
        // A token the stub server does not accept.
        robot = AppRobot(token = "stale").startServer().launch()
        robot.waitFor("unknown session")
        robot.tap("Log out and retry").waitFor("Log in")
    }

    @Test
    fun anotherHttpErrorTellsUrlStatusAndMessage() {
        // A plain JDK HttpServer answers every path with 503 and an 11-byte body, the byte length
        // of the word written; it replaces the stub server here.
        val down = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0)
        down.createContext("/") { it.sendResponseHeaders(503, 11); it.responseBody.use { body -> body.write("maintenance".toByteArray()) } }
        down.start()
        robot = AppRobot().launch()
        try {
            // The expected text joins the request URL, the status code and the body.
            robot.waitFor("http://127.0.0.1:8089/version?code=1 answered 503: maintenance")
        } finally {
            // Stopped in finally, so the port is released even when waitFor fails.
            down.stop(0)
        }
    }

    @Test
    fun aServerDownShowsTheConnectionErrorAndRetryGoesOnOnceItIsBack() {
        robot = AppRobot().launch()
        // No server was started, so the first request fails.
        robot.waitFor("Connection error")
        // The server starts only now, so reaching home shows that Retry repeats the requests.
        robot.startServer().tap("Retry").waitUntil("home") { robot.destination() == "home" }
    }

    @Test
    fun withoutNetworkTheNoNetworkDialogShows() {
        robot = AppRobot().startServer().networkOff().launch()
        // networkOff clears the active network before launch.
        robot.waitFor("No network")
    }
}
