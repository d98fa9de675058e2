package com.taltatia.kaufda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendStub
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.onboarding.TourActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings

/**
 * Starts the app as Android does: the manifest's application class, then the launcher activity
 * (SplashActivity) with ACTION_MAIN, against the backend stand-in. The other tests start their own
 * Koin modules on a plain Application (robolectric.properties); this one runs the app's own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class StartTest {

    @After
    fun tearDown() {
        // Each test gets a new application, which starts Koin again
        stopKoin()
    }

    @Test
    fun splashForwardsToHomeOnMainLaunch() {
        // The onboarding was done on an earlier start
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()

        val next = launchAndAwaitNextActivity()

        assertEquals(HomeActivity::class.java.name, next.component?.className)
    }

    @Test
    fun firstStartForwardsToTheOnboarding() {
        val next = launchAndAwaitNextActivity()

        assertEquals(TourActivity::class.java.name, next.component?.className)
    }

    @Test
    fun homeScreenStartsWithItsTabs() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java, launchAndAwaitNextActivity()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(home.supportFragmentManager.fragments.isNotEmpty())
    }

    /**
     * Launches SplashActivity as the launcher does and runs the main looper until the splash chain
     * (which waits at most 3 s for the start-up state) starts the next activity.
     */
    private fun launchAndAwaitNextActivity(): Intent {
        val launch = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)
        val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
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
        private lateinit var stub: BackendStub

        // The application starts before each test's own set-up, so the backend is up before.
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            stub = BackendStub(BackendStub.load()).start()
            System.setProperty("kaufda.backend.url", stub.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("kaufda.backend.url")
            stub.stop()
        }
    }
}
