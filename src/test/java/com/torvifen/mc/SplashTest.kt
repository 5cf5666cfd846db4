package com.torvifen.mc

import com.torvifen.fidelity.AppRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private lateinit var robot: AppRobot

    @After
    fun close() = robot.close()

    @Test
    fun withoutSessionTheAppGoesFromSplashToWelcome() {
        robot = AppRobot(token = null).startServer().launch(resume = false)
        assertEquals("splash", robot.destination())
        robot.resume().waitFor("Log in")
        assertEquals("welcome", robot.destination())
    }
}
