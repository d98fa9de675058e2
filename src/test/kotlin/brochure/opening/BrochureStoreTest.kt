package brochure.opening

import brochure.queue.StoreBrochureResolver
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * The store of a brochure, by its id or else the first store around the user that carries
 * the brochure, and its opening hours one line per weekday.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class BrochureStoreTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun findsTheStoreOfABrochureAndItsOpeningHours() = runBlocking {
        val resolver = GlobalContext.get().get<StoreBrochureResolver>()
        val byId = resolver.findStoreForBrochure("st-2", "br-1001")!!
        assertEquals("st-2" to "Frischmarkt Kreuzberg", byId.recordId.stringId to byId.title)
        // Without a store id: the first store around the user that carries the brochure
        val around = resolver.findStoreForBrochure(null, "br-2001")!!
        assertEquals("Bauwelt", around.subTitle)
        assertNull(resolver.findStoreForBrochure("st-unknown", "br-1001"))

        val info = GlobalContext.get().get<GetStoreOpeningHoursUseCase>().invoke("st-1").getOrThrow()
        assertEquals("Frischmarkt Mitte" to "030 1234567", info.name to info.phone)
        val lines = info.openingHours.lines()
        assertEquals(6, lines.size)
        assertTrue(lines.toString(), lines.last().endsWith(" 08:00 - 22:00"))
        assertTrue(GlobalContext.get().get<GetStoreOpeningHoursUseCase>().invoke("st-unknown").isFailure)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
