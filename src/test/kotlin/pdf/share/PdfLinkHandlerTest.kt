/*
 * Builds a PDF link handler from working parts and checks where a PDF URL is sent. The parts are a
 * navigation graph with the web routes, PdfUtils over an OkHttp client with files in the app's
 * cache directory, and the Custom Tabs use case. The same URL is first handled while Robolectric
 * accepts any intent, which yields a Custom Tabs view intent for the viewer URL. It is then
 * handled with activity checking on and only WebActivity registered, which yields the in-app
 * linkout page. Both handlers share one client, and it is closed after the test.
 */
package pdf.share

import android.content.Intent
import app.brochure.LinkoutDestination
import app.customtabs.OpenUrlInCustomTabsUseCase
import app.pdf.PdfUtils
import com.taltatia.kaufda.navigation.WebActivity
import com.taltatia.kaufda.navigation.WebNavigation
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationGraph
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A PDF link that cannot be shared opens in the PDF viewer page in a Custom Tab, and in the
 * in-app linkout page when no browser takes it.
 */
@RunWith(RobolectricTestRunner::class)
class PdfLinkHandlerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The client is shared by every handler built in the test and closed in tearDown.
     */
    private val client = HttpClient(OkHttp)

    @After
    fun tearDown() {
        client.close()
    }

    /**
     * Each call builds a fresh graph with WebNavigation's routes, which the linkout fallback
     * navigates through.
     */
    private fun handler(): PdfLinkHandler {
        val graph = NavigationGraph()
        WebNavigation().registerRoutes(graph)
        // The lambda maps a file name to a file of that name in the cache directory.
        val pdfUtils = PdfUtils(context, client, Dispatchers.IO) { name -> File(context.cacheDir, name) }
        return PdfLinkHandler(OpenUrlInCustomTabsUseCase(context), pdfUtils, NavigationController(context, graph))
    }

    @Test
    fun aPdfOpensInTheViewerPageInACustomTabOrElseInTheLinkoutPage() {
        // The viewer URL carries the PDF's address percent-encoded as its url parameter: ':'
        // becomes %3A and '/' becomes %2F.
        val viewerUrl = "https://docs.google.com/viewer?url=https%3A%2F%2Fexample.com%2Fleaflet.pdf"

        handler().handlePdfLink(context, MainScope(), "https://example.com/leaflet.pdf")
        val customTab = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, customTab.action)
        assertEquals(viewerUrl, customTab.dataString)
        // The session extra marks the intent as a Custom Tabs launch rather than a plain view
        // intent.
        assertEquals(true, customTab.extras!!.containsKey("android.support.customtabs.extra.SESSION"))

        // No browser on the device: only the app's own screens can be started
        shadowOf(context).checkActivities(true)
        // Registering WebActivity lets the fallback's start succeed.
        shadowOf(context.packageManager).addActivityIfNotPresent(android.content.ComponentName(context, WebActivity::class.java))
        handler().handlePdfLink(context, MainScope(), "https://example.com/leaflet.pdf")
        val linkout = shadowOf(context).nextStartedActivity
        assertEquals(WebActivity::class.java.name, linkout.component?.className)
        // The extras class loader must see the app's Parcelable classes before the launch params
        // can be read.
        linkout.setExtrasClassLoader(javaClass.classLoader)
        val params = linkout.getParcelableExtra<LinkoutDestination>(NavigationController.EXTRA_LAUNCH_PARAMS)!!
        assertEquals(LinkoutDestination.WebPageType.Linkout, params.pageType)
        assertEquals(viewerUrl, params.url)
    }
}
