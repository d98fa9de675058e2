package home

import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.runBlocking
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
 * The selector the app registers fetches the brochures related to one from the backend
 * stand-in once and then rotates through them; a brochure it cannot load is no brochure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class BrochurePreviewSelectorTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun relatedPreviewsAreFetchedOnceAndRotated() = runBlocking {
        val selector = GlobalContext.get().get<BrochurePreviewSelector>()

        // Related to br-1001 (by content id): br-1002 of the same publisher, then the popular br-3001
        val ids = (1..4).map { selector.nextBrochure("br-1001").brochureId.stringId }
        assertEquals(listOf("c-br-1002", "c-br-3001", "c-br-1002", "c-br-3001"), ids)
        assertTrue(selector.isLastPosition(2))

        selector.resetPreviews()
        assertEquals("c-br-1001", selector.nextBrochure("br-1002").brochureId.stringId)
        assertEquals("c-br-1001", selector.loadBrochure("br-1001").id.stringId)
        assertTrue(runCatching { selector.loadBrochure("no-such-brochure") }.exceptionOrNull() is NoBrochureException)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
