/*
 * Registers ReportWrongDataNavigation's routes on a fresh NavigationGraph and navigates with
 * SendEmailParams through a NavigationController built from that graph, without Koin. The started
 * intent must be a chooser titled with the first params value. It must wrap an ACTION_SENDTO
 * mailto: intent whose recipient, subject and body carry the other three values unchanged,
 * including the ampersand in the body.
 */
package app.navigation.params

import android.content.Intent
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationGraph
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The "send wrong store data e-mail" params open an e-mail app with everything filled in. */
@RunWith(RobolectricTestRunner::class)
class ReportWrongDataNavigationTest {

    @Test
    fun sendEmailParamsOpenAnEmailChooser() {
        val application = RuntimeEnvironment.getApplication()
        val graph = NavigationGraph()
        ReportWrongDataNavigation().registerRoutes(graph)
        val params = SendEmailParams("Report", "stores@example.com", "Wrong data: Store 1", "The phone number & hours")

        // navigate returns whether a route handled the params. The started activity is only read
        // after the main looper has been idled.
        val opened = NavigationController(application, graph)
            .navigate(params, SendEmailParams::class.java, null, null, NavigationAnimation.DEFAULT)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(opened)
        val chooser = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Report", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:", email.dataString)
        // The recipient goes out as a one-element string array, which is the form EXTRA_EMAIL
        // takes.
        assertArrayEquals(arrayOf("stores@example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Wrong data: Store 1", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("The phone number & hours", email.getStringExtra(Intent.EXTRA_TEXT))
    }
}
