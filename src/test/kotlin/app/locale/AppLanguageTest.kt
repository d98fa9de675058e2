package app.locale

import com.taltatia.kaufda.KaufdaApplication
import config.AppConfig
import language.SupportedLanguage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale
import org.junit.ClassRule
import backend.TestBackend

/**
 * The app language from the app's Koin modules: the configured default language (German on a
 * device whose language the app does not offer) until the user picks one; a picked language is
 * resolved from then on and the app formats with its locale.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class, qualifiers = "en-rUS")
class AppLanguageTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPickedLanguageReplacesTheDefault() {
        val koin = GlobalContext.get()
        assertEquals(SupportedLanguage.German, koin.get<AppConfig>().defaultLanguage)
        assertEquals(SupportedLanguage.German, koin.get<LanguageResolver>().resolveLanguage())
        assertEquals(Locale.getDefault(), LocaleProvider.locale)

        koin.get<LanguageSetter>().setLanguage(SupportedLanguage.French)

        assertEquals(SupportedLanguage.French, koin.get<LanguageResolver>().resolveLanguage())
        assertEquals(Locale.FRANCE, LocaleProvider.locale)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
