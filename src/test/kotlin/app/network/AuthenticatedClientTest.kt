/*
 * Starts Koin by hand with the network module and the three host bindings it depends on. A
 * BackendStub is started for each test, and its base URL is set as a system property before Koin
 * starts. An interceptor added through addInterceptors records every outgoing request, so the
 * tests assert on the headers actually sent. One test follows an account call and the token fetch
 * before it, one sends a request to the same server under another host name, and one cancels a
 * call that a local socket never answers.
 */
package app.network

import app.account.AccountService
import app.settings.UserSettings
import appinfo.AppInfo
import appinfo.AppInfoFactory
import backend.BackendStub
import com.taltatia.network.NetworkModule
import config.AppConfig
import config.AppScheme
import language.SupportedLanguage
import device.DeviceUtilsImpl
import installation.AppIdentityProvider
import installation.InstallationIdProvider
import io.ktor.client.request.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import location.UserLocation
import okhttp3.Headers
import okhttp3.Interceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The authenticated client that NetworkModule builds (HttpClientFactory with the headers
 * appender, keep-headers plugin and token provider) against the backend stand-in, and the
 * cancelling of its calls in flight. The interceptor is
 * registered through NetworkModule.addInterceptors, as the app's own interceptors are.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticatedClientTest {

    private lateinit var stub: BackendStub
    /**
     * A thread-safe list, since the interceptor runs on the HTTP client's threads while the test
     * reads the list.
     */
    private val sent = CopyOnWriteArrayList<okhttp3.Request>()

    @Before
    fun setUp() {
        stub = BackendStub(BackendStub.load()).start()
        // Set before startKoin and cleared in tearDown, so each test's base URL is present before
        // Koin starts and is gone afterwards.
        System.setProperty("kaufda.backend.url", stub.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        // What the app module provides in the app.
        val hostModule = module {
            single<AppInfo> { AppInfoFactory(app, DeviceUtilsImpl(app)).create() }
            single {
                AppConfig(80.0, SupportedLanguage.German, UserLocation.Fallback(52.52, 13.40, UserLocation.Labels("Berlin", "10115", "Mitte", "1", "DE")), AppScheme("kaufda"), "partner", 9, false, true)
            }
            single<InstallationIdProvider> { AppIdentityProvider(app) }
        }
        val network = NetworkModule().apply {
            // Records the request and then passes it on unchanged, so the calls still reach the
            // server.
            addInterceptors(Interceptor { chain ->
                sent.add(chain.request())
                chain.proceed(chain.request())
            })
        }
        startKoin {
            androidContext(app)
            modules(hostModule, network.getModule())
        }
    }

    @After
    fun tearDown() {
        // Koin stops first, then the property is cleared and the stub is shut down.
        stopKoin()
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }

    /**
     * A reified shortcut for resolving a binding from the Koin context started in setUp.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test
    fun accountCallCarriesTheAppHeadersTheIdsAndAFetchedToken() = runBlocking {
        val service = get<AccountService>()
        val installationId = get<InstallationIdProvider>().getInstallationId().value

        val account = service.fetchAccount("kaufda", installationId)

        assertEquals(installationId, account.installationId)
        // The first request fetched the token from the authentication API with the plain client.
        assertTrue(sent.first().url.encodedPath.endsWith("auth/oauth/token"))
        val headers: Headers = sent.last().headers
        val appInfo = get<AppInfo>()
        assertEquals(appInfo.appVersion, headers["appVersion"])
        assertEquals(appInfo.deliveryChannel.value, headers["Taltatia-Delivery-Channel"])
        assertEquals(appInfo.userAgent, headers["User-Agent"])
        assertTrue(headers["Authorization"]!!.startsWith("Bearer "))
        // The marker is swapped for the ids; an unknown account goes out empty.
        assertNull(headers["X-Internal-Keep-Internal-Ids"])
        assertEquals(installationId, headers["X-Installation-ID"])
        // Before an account id is stored, the account header is sent as an empty string instead of
        // being left out.
        assertEquals("", headers["Taltatia-Account-Id"])

        // Storing the account id in UserSettings is enough for the next call to carry it.
        get<UserSettings>().accountId = account.accountId
        service.fetchAccount("kaufda", installationId)
        assertEquals(account.accountId, sent.last().headers["taltatia_account_id"])
    }

    @Test
    fun otherHostsGetNoTokenAndNoIds() = runBlocking {
        val client = get<CancellableClient>().client

        // The same server is reached with a different host name. The platform header still goes
        // out, but the token and installation id do not.
        client.get(stub.baseUrl.replace("127.0.0.1", "localhost") + "v1/app-update?appStartCount=1")

        val headers = sent.single().headers
        assertEquals("android", headers["platform"]?.lowercase())
        assertNull(headers["Authorization"])
        assertNull(headers["X-Installation-ID"])
    }

    @Test
    fun cancelAllRequestsEndsTheCallsInFlight() = runBlocking {
        // A server on this machine that accepts the call and never answers.
        val silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val accepted = CountDownLatch(1)
        thread(isDaemon = true) { silent.accept().use { accepted.countDown(); Thread.sleep(20_000) } }
        val cancellable = get<CancellableClient>()

        // runCatching turns the failed call into a Result, so the failure can be inspected instead
        // of being thrown out of async.
        val call = async(Dispatchers.IO) { runCatching { cancellable.client.get("http://localhost:${silent.localPort}/slow") } }
        // The cancel is issued only after the server has accepted, so the call is actually in
        // flight.
        assertTrue(accepted.await(5, TimeUnit.SECONDS))
        cancellable.cancelAllRequests()

        // The failure must arrive within 2 seconds, well before the server's 20 seconds of silence
        // end.
        val failure = withTimeout(2_000) { call.await() }.exceptionOrNull()
        assertTrue("$failure", failure is IOException)
        silent.close()
    }
}
