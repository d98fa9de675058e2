package theme.config

import androidx.appcompat.app.AppCompatDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.ThemeSetting

/**
 * The theme choice through ThemeConfigModule: the system theme until one is chosen, a chosen
 * theme switches the night mode at once and is applied again when the app starts next time.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeConfigTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun start(): Koin = startKoin {
        androidContext(context)
        modules(ThemeConfigModule().getModule())
    }.koin

    @After
    fun tearDown() {
        stopKoin()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun aChosenThemeIsShownSelectedAppliedAndKeptForTheNextStart() {
        val viewModel = start().get<ThemeConfigViewModel>()
        assertEquals(ThemeSetting.entries.toList(), viewModel.getThemeItems().value.map { it.theme() })
        assertEquals(listOf(ThemeSetting.System), viewModel.getThemeItems().value.filter { it.isSelected() }.map { it.theme() })

        viewModel.selectThemePreference(ThemeSetting.Dark)
        assertEquals(listOf(ThemeSetting.Dark), viewModel.getThemeItems().value.filter { it.isSelected() }.map { it.theme() })
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // A new start: the store is created at start and puts the app in the stored night mode
        stopKoin()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val restarted = start()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(ThemeSetting.Dark, restarted.get<ThemePreferenceStore>().theme())
    }
}
