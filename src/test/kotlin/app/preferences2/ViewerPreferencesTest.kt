/*
 * Starts Koin by hand with only the settings, preferences, flag and session modules, and stops it
 * after each test so the next setUp can start it again. One test runs StartupTask twice, reads the
 * launch count, then waits for A/B setup to finish. The other switches the orientation through the
 * mode screen's view model. It reads the result back through the shared provider and through a
 * provider built on fresh AppSettings, which sees only what was stored.
 */
package app.preferences2

import abtesting.AbTestManager
import app.orientation.Orientation
import flags.FlagModule
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.PreferencesModule
import quamebex.mode.QuameBexModeViewModel
import session.SessionModule
import settings.AppSettings
import settings.SettingsModule
import tasks.StartupTask

/**
 * The launch count and the viewer mode, through the app's Koin modules: each start
 * counts one launch, and the mode chosen on the mode screen is the one the viewers read, also after
 * a restart.
 */
@RunWith(RobolectricTestRunner::class)
class ViewerPreferencesTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        // startKoin fails while another Koin context is running, so the stopKoin in tearDown is
        // required between tests.
        koin = startKoin {
            androidContext(context)
            modules(
                SettingsModule().getModule(),
                PreferencesModule().getModule(),
                FlagModule().getModule(),
                SessionModule().getModule(),
            )
        }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eachStartCountsOneLaunch() = runBlocking {
        koin.get<StartupTask>().start()
        koin.get<StartupTask>().start()

        // Two starts must give exactly 2, so the count starts from zero in a fresh Robolectric app
        // and each start adds one.
        assertEquals(2, koin.get<LaunchCountProvider>().launchCount)
        // The start also loads the A/B assignments
        withTimeout(5_000) { koin.get<AbTestManager>().awaitInitialization() }
    }

    @Test
    fun theChosenViewerModeIsTheOneTheViewersRead() {
        val provider = koin.get<OrientationModeProvider>()
        // Horizontal is the value read before anything is stored.
        assertEquals(Orientation.Horizontal, provider.orientationMode)
        val modeScreen = QuameBexModeViewModel(koin.get(), koin.get())

        modeScreen.switch(Orientation.Vertical)
        assertEquals(Orientation.Vertical, modeScreen.state.value.orientation)
        assertEquals(Orientation.Vertical, provider.orientationMode)
        // A provider built on new AppSettings reads only stored preferences. This shows the switch
        // was persisted, not just held in memory.
        assertEquals(Orientation.Vertical, OrientationModeProvider(AppSettings(context).preferencesSettings()).orientationMode)

        modeScreen.switch(Orientation.Horizontal)
        assertEquals(Orientation.Horizontal, provider.orientationMode)
    }
}
