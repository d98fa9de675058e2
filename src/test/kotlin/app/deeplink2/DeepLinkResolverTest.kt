/*
 * setUp starts a JDK HttpServer with two fixed pages on a free loopback port. It then builds the
 * resolver from the app configuration and a PageFetcher, which uses an OkHttp client on
 * Dispatchers.IO. resolveLink returns a Result: the app deeplink taken from the page's alternate
 * link on success, a failure otherwise.
 */
package app.deeplink2

import app.error.NoDataException
import com.sun.net.httpserver.HttpServer
import config.AppConfig
import config.AppScheme
import fetch.PageFetcher
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import language.SupportedLanguage
import location.UserLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A web page's android-app alternate link becomes the app's own deeplink. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkResolverTest {

    private lateinit var server: HttpServer
    private lateinit var client: HttpClient
    private lateinit var resolver: DeepLinkResolver
    private lateinit var base: String

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; base reads the chosen one once the server has
        // started.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The href uses the android-app form: package, then scheme, then host and path.
        page("/berlin/offers", """<html><head><link rel="alternate" href="android-app://com.taltatia.kaufda/kaufda/brochure/ab12/3"/></head></html>""")
        page("/plain", "<html><head><title>No app link</title></head></html>")
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        client = HttpClient(OkHttp)
        val appConfig = AppConfig(
            80.0,
            SupportedLanguage.German,
            UserLocation.Fallback(52.52, 13.40, UserLocation.Labels("Berlin", "10115", "Unter den Linden", "1", "DE")),
            AppScheme("kaufda"),
            "partner",
            9,
            false,
            false,
        )
        resolver = DeepLinkResolver(appConfig, PageFetcher(client, Dispatchers.IO))
    }

    /**
     * Each context answers any request with status 200 and the fixed HTML, declaring its length up
     * front.
     */
    private fun page(path: String, html: String) {
        server.createContext(path) { exchange ->
            val body = html.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            // Closing the response body stream completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
    }

    @After
    fun tearDown() {
        client.close()
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0)
    }

    @Test
    fun theAlternateAppLinkOpensInTheAppsScheme() = runBlocking {
        assertEquals("kaufda://brochure/ab12/3", resolver.resolveLink("$base/berlin/offers").getOrThrow())
    }

    @Test
    fun pagesWithoutAnAppLinkOrThatFailGiveNoLink() = runBlocking {
        assertTrue(resolver.resolveLink("$base/plain").exceptionOrNull() is NoDataException)
        // /missing has no context, so the server answers 404; only the failure is checked, not its
        // type.
        assertTrue(resolver.resolveLink("$base/missing").isFailure)
    }
}
