/*
 * Runs PdfUtils against a local HTTP server on a loopback port, using a real OkHttp-backed Ktor
 * client and a file factory that places downloads in the app's cache directory. setUp starts the
 * server before PdfUtils is built, and tearDown closes the client and stops the server, so each
 * test gets its own server and port. One test covers the URL helpers, which need no network; the
 * other downloads through the server, checks that a missing path fails, and inspects the share
 * chooser intent.
 */
package app.pdf

import android.content.Intent
import android.net.Uri
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PDF links are recognised, shown through the viewer address, and downloaded to share. */
@RunWith(RobolectricTestRunner::class)
class PdfUtilsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server sends these exact bytes, and the downloaded file must match them byte for byte.
     */
    private val pdf = "%PDF-1.4 test".toByteArray()
    private lateinit var server: HttpServer
    private lateinit var client: HttpClient
    private lateinit var pdfUtils: PdfUtils
    private lateinit var base: String

    @Before
    fun setUp() {
        // Port 0 lets the operating system pick a free port, and a backlog of 0 means the system
        // default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only this path is registered, so any other path, such as /docs/missing.pdf, gets the
        // server's 404 reply.
        server.createContext("/docs/leaflet.pdf") { exchange ->
            exchange.sendResponseHeaders(200, pdf.size.toLong())
            exchange.responseBody.use { it.write(pdf) }
        }
        server.start()
        // The port is chosen when the server binds, so the base URL is built from the server's
        // address.
        base = "http://127.0.0.1:${server.address.port}"
        client = HttpClient(OkHttp)
        // The lambda turns a file name into the target file. The test expects "leaflet.pdf", the
        // URL's last path segment.
        pdfUtils = PdfUtils(context, client, Dispatchers.IO) { name -> File(context.cacheDir, name) }
    }

    @After
    fun tearDown() {
        client.close()
        server.stop(0)
    }

    @Test
    fun pdfLinksAreShownThroughTheViewer() {
        // The extension check ignores case and the query string. A "pdf" directory in the path
        // does not make a link count as PDF.
        assertTrue(pdfUtils.isPdfUrl("https://example.com/a/Leaflet.PDF?x=1"))
        assertFalse(pdfUtils.isPdfUrl("https://example.com/pdf/page.html"))
        // The original URL is percent-encoded into the url query parameter, with ":" as %3A and
        // "/" as %2F.
        assertEquals(
            "https://docs.google.com/viewer?url=https%3A%2F%2Fexample.com%2Fa.pdf",
            pdfUtils.getViewerUrl("https://example.com/a.pdf"),
        )
        // A non-PDF URL comes back unchanged.
        assertEquals("https://example.com/page", pdfUtils.getViewerUrl("https://example.com/page"))
    }

    @Test
    fun aPdfIsDownloadedIntoTheCacheAndShared() = runBlocking {
        val file = pdfUtils.downloadPdf("$base/docs/leaflet.pdf").getOrThrow()
        assertEquals("leaflet.pdf", file.name)
        assertArrayEquals(pdf, file.readBytes())
        // The 404 from the server comes back as a failed Result, not as an exception.
        assertTrue(pdfUtils.downloadPdf("$base/docs/missing.pdf").isFailure)

        val share = pdfUtils.createShareIntent(Uri.parse("content://com.taltatia.kaufda.fileprovider/cache/leaflet.pdf"))
        // The send intent is wrapped in a chooser and travels in the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        @Suppress("DEPRECATION")
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        // The flags are tested with a bit mask because other flags may also be set. What matters
        // is that the receiver gets read access to the URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
