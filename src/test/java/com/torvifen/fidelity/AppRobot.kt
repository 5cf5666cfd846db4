package com.torvifen.fidelity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.gson.JsonObject
import java.net.URL
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer

/**
 * Runs the app as its host does: MainActivity under Robolectric, with the server stand-in of
 * stubs/ on the port of the app's base URL setting, and the session token that a try gives.
 */
class AppRobot(val data: JsonObject = StubServer.load(), token: String? = "try-token") {
    val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The stub server must listen on this port, since the app calls base_url as built.
     */
    private val port = URL(app.getString(R.string.base_url)).port
    private var server: StubServer? = null
    private lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val navController: NavController get() = activity.findNavController(R.id.navHostFragment)

    init {
        // commit writes before MainActivity reads it; a null token removes the key, so the app
        // starts with no session.
        app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("token", token).commit()
    }

    fun startServer() = apply { server = StubServer(data, port).start() }

    fun stopServer() = apply { server?.stop(); server = null }

    /**
     * The app then sees no connection; the stub server itself keeps running.
     */
    fun networkOff() = apply { shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null) }

    /** Starts MainActivity; without [resume], only created, as it is before its first screen runs. */
    fun launch(resume: Boolean = true) = apply {
        // Stopped after start, so a test can check the splash before it runs.
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        if (resume) resume()
    }

    fun resume() = apply { controller.postCreate(null).resume().visible() }

    /** Leaves the app and comes back: the screens subscribe again. */
    fun pauseResume() = apply { controller.pause().resume() }

    fun close() {
        // close may run after a test that failed before launch; reading an unset lateinit would
        // throw.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        stopServer()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app work (calls to the stand-in run on other threads) until [condition] holds. */
    fun waitUntil(what: String, condition: () -> Boolean) = apply {
        // After 10 seconds the test fails, printing what the screen shows.
        val end = System.currentTimeMillis() + 10_000
        // The main looper is idled before each check, so results posted back from other threads
        // are applied first.
        while (idle().let { !condition() }) {
            if (System.currentTimeMillis() > end) fail("Waited for $what; the screen shows ${screen()}")
            Thread.sleep(10)
        }
    }

    fun waitFor(text: String) = waitUntil(text) { find(text) != null }

    fun destination(): String = navController.currentDestination?.label.toString()

    private fun roots(): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** What shows: visible texts, and the ids of visible images, window by window. */
    fun screen(): String = "[${destination()}] " + roots().joinToString(" | ") { root ->
        views(root).filter { it.isShown }.mapNotNull {
            when {
                it is TextView && it.text.isNotEmpty() -> it.text.toString()
                // Images show by id name, e.g. <phoneImageView>; those without an id or drawable
                // are left out.
                it is ImageView && it.id != View.NO_ID && it.drawable != null -> "<${app.resources.getResourceEntryName(it.id)}>"
                else -> null
            }
        }.joinToString(" / ")
    }

    fun find(text: String): View? = roots().flatMap(::views).firstOrNull { it.isShown && it is TextView && it.text.toString() == text }

    fun find(id: Int): View? = roots().flatMap(::views).firstOrNull { it.isShown && it.id == id }

    /** Taps the view (or the row or button that holds it). */
    fun tap(view: View?) = apply {
        // fail always throws; the cast only gives the expression the type Nothing.
        var target = view ?: fail("Nothing to tap; the screen shows ${screen()}") as Nothing
        // Climbs to the first clickable ancestor; the cast throws at the root if none is
        // clickable.
        while (!target.isClickable) target = target.parent as View
        target.performClick()
        idle()
    }

    fun tap(text: String) = tap(find(text))

    fun tap(id: Int) = tap(find(id))

    /** Back: cancels the dialog on top, else goes back in the activity. */
    fun back() = apply {
        // Only the topmost showing dialog is cancelled.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.cancel() ?: activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /**
     * Each call takes the next started intent off the queue, so every intent is returned once.
     */
    fun startedIntent(): Intent? = shadowOf(activity).nextStartedActivity
}
