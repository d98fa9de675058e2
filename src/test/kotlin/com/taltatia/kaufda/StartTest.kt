package com.taltatia.kaufda

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.onboarding.TourActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import settings.AppSettings
import org.junit.ClassRule
import backend.TestBackend
import backend.drawnWindow
import backend.setUpNativeGraphics

/**
 * Starts the app as Android does: the manifest's application class, then the launcher activity
 * (SplashActivity) with ACTION_MAIN, against the backend stand-in. The other tests start their own
 * Koin modules on a plain Application (robolectric.properties); this one runs the app's own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Before
    fun setUp() = setUpNativeGraphics()

    @After
    fun tearDown() {
        // Each test gets a new application, which starts Koin again
        stopKoin()
    }

    @Test
    fun splashForwardsToHomeOnMainLaunch() {
        // The onboarding was done on an earlier start
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()

        // The user leaves the splash while it waits and comes back to it
        val next = launchAndAwaitNextActivity(leaveAndComeBack = true)

        assertEquals(HomeActivity::class.java.name, next.component?.className)
    }

    @Test
    fun firstStartForwardsToTheOnboarding() {
        val next = launchAndAwaitNextActivity()

        assertEquals(TourActivity::class.java.name, next.component?.className)
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    fun homeScreenShowsTheShelfFromTheBackend() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java, launchAndAwaitNextActivity()).setup().get()

        // The shelf feed is loaded from the backend stand-in in the background
        val deadline = System.currentTimeMillis() + START_TIMEOUT_MS
        while (shelfItems(home.window.decorView) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(STEP_MS))
            Thread.sleep(STEP_MS)
        }
        saveScreen(home, "home")

        assertTrue(shelfItems(home.window.decorView) > 0)
    }

    /** The items of the shelf's list, the first list on screen that has an adapter. */
    private fun shelfItems(view: View): Int = when {
        view is RecyclerView && view.adapter != null -> view.adapter!!.itemCount
        view is ViewGroup -> (0 until view.childCount).map { shelfItems(view.getChildAt(it)) }.firstOrNull { it > 0 } ?: 0
        else -> 0
    }

    /** Draws the screen reached to target/screens/<name>.png (native graphics). */
    private fun saveScreen(activity: Activity, name: String) {
        val bitmap = drawnWindow(activity.window.decorView)
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * Launches SplashActivity as the launcher does and runs the main looper until the splash chain
     * (which waits at most 3 s for the start-up state) starts the next activity.
     */
    private fun launchAndAwaitNextActivity(leaveAndComeBack: Boolean = false): Intent {
        val launch = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launch).create().start()
        if (leaveAndComeBack) controller.stop().restart().start()
        val splash: Activity = controller.postCreate(null).resume().visible().get()
        saveScreen(splash, "splash")
        val deadline = System.currentTimeMillis() + START_TIMEOUT_MS
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(STEP_MS))
            Thread.sleep(STEP_MS)
        }
        val next = shadowOf(splash).nextStartedActivity
        assertNotNull("SplashActivity started no activity", next)
        return next
    }

    companion object {
        private const val START_TIMEOUT_MS = 10_000L
        private const val STEP_MS = 50L
        // The application starts before each test's own set-up, so the backend is up before.
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
