/*
 * Runs under Robolectric. Before each test it sets the backend url system property to a local
 * address and clears it afterwards, so no other test sees it. The test writes the four stager urls
 * into AppSettings, reads a fresh configuration and expects them back. The authentication url has
 * no stager setter and still derives from the backend url. Writing null to each setter restores
 * the urls derived from the backend url.
 */
package api.config

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.AppSettings

/**
 * The stager deeplink's settings repoint the backend APIs the configuration hands out, and
 * "resetAll" (null) points them back at the backend.
 */
@RunWith(RobolectricTestRunner::class)
class StagerSettingsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty("kaufda.backend.url", "http://127.0.0.1:8080")
    }

    @After
    fun tearDown() {
        System.clearProperty("kaufda.backend.url")
    }

    @Test
    fun stagerUrlsReplaceTheBackendUrls() {
        val stager = AppSettings(context).stagerSettings()
        stager.setContentApi("https://content.stage.example/")
        stager.setDclApi("https://dcl.stage.example/")
        stager.setDestinationsApi("https://destinations.stage.example/")
        stager.setDycoUrl("https://viewer.stage.example/")

        // A new provider is built for each check, so each configuration is read after the settings
        // above were written.
        val staged = SettingsApiConfigurationProvider(context).configuration
        assertEquals("https://content.stage.example/", staged.contentApiUrl)
        assertEquals("https://dcl.stage.example/", staged.dclApiUrl)
        assertEquals("https://destinations.stage.example/", staged.destinationsApiUrl)
        assertEquals("https://viewer.stage.example/", staged.jalviLioBaseUrl)
        // Untouched by the stager settings, this url proves that only the four overridden urls
        // change.
        assertEquals("http://127.0.0.1:8080/auth/", staged.authenticationApiUrl)

        stager.setContentApi(null)
        stager.setDclApi(null)
        stager.setDestinationsApi(null)
        stager.setDycoUrl(null)

        val reset = SettingsApiConfigurationProvider(context).configuration
        // The defaults add fixed paths to the backend url: content is its root, dcl and
        // destinations each add a path segment, and the viewer base url ends without a slash.
        assertEquals("http://127.0.0.1:8080/", reset.contentApiUrl)
        assertEquals("http://127.0.0.1:8080/dcl/", reset.dclApiUrl)
        assertEquals("http://127.0.0.1:8080/destinations/", reset.destinationsApiUrl)
        assertEquals("http://127.0.0.1:8080/jalvilio", reset.jalviLioBaseUrl)
    }
}
