/*
 * Calls GoogleMapsLauncher from the Koin graph twice against Robolectric's package manager: first
 * with no Maps package, then after a minimal com.google.android.apps.maps entry is installed. Its
 * boolean result and the ACTION_VIEW intent it starts are then checked.
 */
package app.tracking3

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/** A directions link in the web viewer opens Google Maps at the destination when the Maps app is there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ViewerWebLinksTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun directionsLinkOpensGoogleMapsOnlyWhenInstalled() {
        val launcher = GlobalContext.get().get<GoogleMapsLauncher>()
        val link = "https://www.google.com/maps/dir/?api=1&destination=Alexanderplatz%203%2C%20Berlin"
        // Nothing is installed yet, so even a valid directions link returns false.
        assertFalse(launcher.openGoogleMaps(link))

        // Registers the Maps package with the shadow package manager, enabled so that it counts as
        // present.
        shadowOf(app.packageManager).installPackage(
            PackageInfo().apply {
                packageName = "com.google.android.apps.maps"
                applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.apps.maps"; enabled = true }
            },
        )
        // A place link, not a dir link with a destination, is refused even with Maps installed.
        assertFalse(launcher.openGoogleMaps("https://www.google.com/maps/place/Berlin"))
        assertTrue(launcher.openGoogleMaps(link))
        // Runs posted main-looper work so the started activity is recorded before
        // nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "com.google.android.apps.maps", intent.action to intent.`package`)
        // The destination is URL-decoded to Alexanderplatz 3, Berlin and re-encoded with + for
        // spaces into a geo: URI. The regex takes any coordinates made of digits and dots.
        assertTrue(intent.data.toString(), intent.data.toString().matches(Regex("geo:[0-9.]+,[0-9.]+\\?q=Alexanderplatz\\+3,\\+Berlin")))
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
