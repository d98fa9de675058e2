/*
 * Builds the override script from the Koin graph and checks that it is a javascript: URL assigning
 * a JSON object to window.trackingOverride. The object's flat dotted keys carry app, device,
 * session and permission values, which the test compares with the same Koin singletons and the
 * device.
 */
package app.tracking3

import android.os.Build
import appinfo.AppInfo
import com.google.gson.JsonParser
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import installation.InstallationIdProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/** The script the dynamic viewer injects on page start carries the app's tracking context. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class TrackingOverrideScriptTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun scriptCarriesTheAppDeviceAndSessionOfThisInstallation() = runBlocking {
        val koin = GlobalContext.get()
        // Both arguments are null, so everything checked below comes from the graph and the
        // device.
        val script = koin.get<TrackingOverrideScriptBuilder>().buildTrackingOverrideScript(null, null)

        // The script is passed as the message so that a failed prefix check shows the whole
        // string.
        assertTrue(script, script.startsWith("javascript:window.trackingOverride="))
        // Only the object literal is left after the prefix, and it must parse as JSON.
        val json = JsonParser.parseString(script.removePrefix("javascript:window.trackingOverride=")).asJsonObject
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.packageName, json["app.name"].asString)
        assertEquals(koin.get<AppInfo>().appVersion, json["app.version"].asString)
        assertEquals(Build.MODEL, json["device.model"].asString)
        // The install and app-start ids are read from the graph's own singletons, so a script that
        // used other instances would fail here.
        assertEquals(koin.get<InstallationIdProvider>().getInstallationId().value, json["user_session.taltatia_install_id"].asString)
        assertEquals(koin.get<AppStartIdProvider>().appStartId, json["user_session.app_start_id"].asString)
        assertEquals(0, json["permissions_setting.location_opt_in"].asInt)
        // action.element is present even with both arguments null.
        assertEquals("next_brochure_button", json["action.element"].asString)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
