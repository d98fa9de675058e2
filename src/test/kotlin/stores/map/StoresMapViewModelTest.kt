/*
 * Gets StoresMapViewModel from the application's Koin graph, sets its query to a brochure id, and
 * polls until its visibility leaves INITIALIZING. It then reads the stores and the visibility
 * together. A known brochure must yield a non-empty list with the map SHOWN, and an unknown one
 * must yield an empty successful list with the map HIDDEN.
 */
package stores.map

import android.os.Looper
import app.quamebex.VisibilityState
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import mapitems.MapItemData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resource.Resource
import org.junit.ClassRule
import backend.TestBackend

/**
 * The map of the stores that carry a brochure, from the app's Koin graph against the backend
 * stand-in: a brochure's stores near the user are shown; a brochure the backend does not know
 * hides the map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class StoresMapViewModelTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Waits at most 10 seconds, idling the main looper every 50 ms; if the deadline passes, the
     * values read are whatever is current.
     */
    private fun load(brochureId: String): Pair<List<MapItemData>, VisibilityState> {
        val viewModel = GlobalContext.get().get<StoresMapViewModel>()
        viewModel.query = brochureId
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.visibilityFlow.value == VisibilityState.INITIALIZING && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return viewModel.storesFlow.current() to viewModel.visibilityFlow.value
    }

    /**
     * The cast assumes storesFlow is a StateFlow whose value is Resource.Success; any other state
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Flow<Resource<List<MapItemData>>>.current() =
        ((this as StateFlow<Resource<List<MapItemData>>>).value as Resource.Success).data

    @Test
    fun showsTheStoresOfABrochureAndHidesTheMapForAnUnknownOne() {
        val (stores, visibility) = load("br-1001")
        assertEquals(VisibilityState.SHOWN, visibility)
        assertTrue(stores.isNotEmpty())
        assertTrue(stores.map { it.title }.toString(), stores.all { it.title.startsWith("Frischmarkt") })

        assertEquals(emptyList<MapItemData>() to VisibilityState.HIDDEN, load("br-missing"))
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
