package app.quamebex.similararound

import androidx.lifecycle.SavedStateHandle
import app.brochure7.GeoLocation
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import quamebex.QuameBexViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend
import backend.awaitOnMainLooper

/**
 * The similar-around panel of a brochure loads the similar brochures near the location from
 * the backend stand-in: the same publisher's other brochures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class SimilarAroundBrochuresTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun panelLoadsTheSimilarBrochuresAround() {
        val shown = panel("br-1001", "pub-frischmarkt")
        awaitOnMainLooper { shown.state.value.similarAroundBrochures.isNotEmpty() }

        assertEquals(listOf("br-1002"), shown.state.value.similarAroundBrochures.map { it.brochureId.stringId.removePrefix("c-") })
    }

    /** The panel's view model as the fragment gets it: from Koin, with the fragment's arguments. */
    private fun panel(brochureId: String, publisherId: String): QuameBexViewModel {
        val args = SimilarAroundBrochuresFragment.newInstance(brochureId, publisherId, position(52.52, 13.41)).requireArguments()
        val handle = SavedStateHandle(args.keySet().associateWith { args.get(it) })
        return GlobalContext.get().get<QuameBexViewModel> { parametersOf(handle) }
    }

    private fun position(lat: Double, lng: Double) = GeoLocation(lat, lng)

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
