/*
 * Each test starts a BackendStub with its loaded data and points the backend url property at it.
 * It then builds a Ktorfit BrochureApi on an OkHttp client that carries the app's JSON serializer,
 * with the content api url that the settings derive from the stub's address. tearDown closes the
 * client, clears the property and stops the stub, so neither the server nor the url carries over
 * to the next test.
 */
package app.api

import api.config.SettingsApiConfigurationProvider
import app.network.installSerializer
import app.serialization.JsonSerializerBuilder
import app.shelf.model.ShelfContentModel
import backend.BackendStub
import de.jensklingenberg.ktorfit.ktorfit
import hal.response.findLink
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shelf.ShelfRequest

/**
 * The content and offer REST client with the app's JSON set-up (its registered HAL and shelf
 * deserializers) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BrochureApiStubTest {

    private lateinit var stub: BackendStub
    private lateinit var client: HttpClient
    private lateinit var api: BrochureApi

    @Before
    fun setUp() {
        stub = BackendStub(BackendStub.load()).start()
        // Set before the provider reads its configuration at the baseUrl call, so the content api
        // url points at this stub.
        System.setProperty("kaufda.backend.url", stub.baseUrl)
        val provider = SettingsApiConfigurationProvider(RuntimeEnvironment.getApplication())
        val jsonSerializer = JsonSerializerBuilder().build()
        client = HttpClient(OkHttp) { installSerializer(jsonSerializer) }
        api = ktorfit {
            baseUrl(provider.configuration.contentApiUrl)
            httpClient(client)
        }.createBrochureApi()
    }

    @After
    fun tearDown() {
        client.close()
        System.clearProperty("kaufda.backend.url")
        stub.stop()
    }

    @Test
    fun shelvesAreParsedIntoTheirContentModels() = runBlocking {
        val response = api.postBrochureSearch(ShelfRequest(52.52, 13.41, null, null), 200, 0)

        val shelves = response.contents
        assertTrue(shelves.isNotEmpty())
        // A null contentModel would mean no registered deserializer handled that shelf's
        // contentType, so every shelf type the stub returns must be covered.
        assertTrue(shelves.all { it.contentModel != null })
        // The cast fails the test with a ClassCastException if the premium shelf is mapped to
        // another model type.
        val premium = shelves.first { it.contentType == "brochurePremium" }.contentModel as ShelfContentModel.BrochurePremiumShelf
        assertEquals("br-1001", premium.content.legacyId)
        assertEquals("shelf-premium", premium.placement?.value)
        // single also requires exactly one topic shelf in the answer, not just at least one.
        val topic = shelves.single { it.contentType == "topicShelf" }.contentModel as ShelfContentModel.TopicShelf
        assertEquals("topic-kaffee", topic.content.id)
    }

    @Test
    fun offerPagesCarryTheHalNextLinkUntilTheLastPage() = runBlocking {
        val first = api.getBrochureOffers("br-1001", limit = 2, page = 0)
        val last = api.getBrochureOffers("br-1001", limit = 2, page = 1)

        // With a limit of 2, br-1001's offers span two pages: page 0 is full and page 1 holds the
        // rest.
        assertEquals(2, first.contents.size)
        assertNotNull(first.links?.findLink("next"))
        assertTrue(last.contents.isNotEmpty())
        // The last page carries no next link; a null links object also passes because the call is
        // null-safe.
        assertNull(last.links?.findLink("next"))
        assertTrue((first.contents + last.contents).all { it.content.container.brochureId == "br-1001" })
    }
}
