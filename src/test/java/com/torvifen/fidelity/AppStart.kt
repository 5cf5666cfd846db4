package com.torvifen.fidelity

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * The app's start (see README): MainActivity under Robolectric with the server stand-in, printing
 * what the screen shows after the start and after each step of -Dsteps. Its settings:
 * -Ddata=<stand-in data file>, -Dtoken=<session token> (none: no session), -Dserver=off,
 * -Dnetwork=off, -Dsteps=<comma-separated: a text or @id to tap, back, nav:@id to navigate to>.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val data = StubServer.load(File(System.getProperty("data", "stubs/stub-data.json")))
        // An empty -Dtoken counts as none, so a run without a session can be asked for on the
        // command line.
        val robot = AppRobot(data, System.getProperty("token")?.takeIf { it.isNotEmpty() })
        if (System.getProperty("server") != "off") robot.startServer()
        if (System.getProperty("network") == "off") robot.networkOff()
        robot.launch()
        show(robot, "start")
        // Empty entries, e.g. "a,,b" or a trailing comma, are skipped.
        System.getProperty("steps").orEmpty().split(',').filter { it.isNotBlank() }.forEach { step ->
            val id = { name: String -> robot.app.resources.getIdentifier(name.removePrefix("@"), "id", robot.app.packageName) }
            when {
                step == "back" -> robot.back()
                step.startsWith("nav:") -> robot.navController.navigate(id(step.removePrefix("nav:")))
                step.startsWith("@") -> robot.tap(id(step))
                else -> robot.tap(step)
            }
            show(robot, step)
        }
        robot.close()
    }

    private fun show(robot: AppRobot, step: String) {
        // About a second of idling, 100 times 10 ms, lets calls on other threads come back before
        // printing.
        repeat(100) { robot.idle(); Thread.sleep(10) }
        println("== $step\n${robot.screen()}")
        // Drains every intent started since the last print.
        generateSequence { robot.startedIntent() }.forEach { println("started: $it") }
    }
}
