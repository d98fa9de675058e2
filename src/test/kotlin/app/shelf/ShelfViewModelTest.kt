/*
 * Takes ShelfViewModel from the Koin graph the application starts, calls load, and polls its state
 * on the main looper until it leaves Loading. It then checks the loaded items and that items()
 * lists their ids.
 */
package app.shelf

import android.os.Looper
import app.state.ShelfState
import app.story.ShelfItem
import com.taltatia.kaufda.KaufdaApplication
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
import org.junit.ClassRule
import backend.TestBackend

/**
 * The home shelf's view model (from the app's Koin graph) shows placeholders, then the shelf
 * of the backend stand-in: its premium carousel and the brochures near the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShelfViewModelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun loadsTheShelfFeed() {
        val viewModel = GlobalContext.get().get<ShelfViewModel>()
        viewModel.load()
        // Loading must be set at once by load, before any main-thread work has run.
        assertEquals(ShelfState.Loading, viewModel.state.value)
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends on any other state or after 10 s. If the state is still Loading, the cast
        // below throws ClassCastException.
        while (viewModel.state.value == ShelfState.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val items = (viewModel.state.value as ShelfState.Items).items

        assertTrue(items.any { it is ShelfItem.ShelfPremiumCarousel })
        assertTrue(items.filterIsInstance<ShelfItem.ShelfBrochureItem>().isNotEmpty())
        // items() must list the state's item ids in the same order.
        assertEquals(items.map { it.id }, viewModel.items())
    }

    companion object {
        /**
         * One backend serves every test in the class.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
