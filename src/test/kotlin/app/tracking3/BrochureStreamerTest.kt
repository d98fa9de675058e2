package app.tracking3

import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * The live brochure model of the dynamic viewer, from the backend stand-in, with its favorite
 * flag; an unknown brochure comes as a failure, not as a thrown error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class BrochureStreamerTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun brochureModelLoadsWithItsFavoriteFlagAndFailsForAnUnknownBrochure() = runBlocking {
        val streamer = GlobalContext.get().get<BrochureStreamer>()
        val model = withTimeout(20_000) { streamer.brochureFlow("br-1001", null).first() }.getOrThrow()
        assertEquals("pub-frischmarkt" to "Frischmarkt", model.publisherId.stringId to model.publisherName)
        assertEquals(false, model.isFavorited)

        assertTrue(withTimeout(20_000) { streamer.brochureFlow("br-unknown", null).first() }.isFailure)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
