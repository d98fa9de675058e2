package app.livedata

import android.os.Looper
import app.listitems.ListItemModel
import backend.BackendStub
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * B36/B37: the shopping planner's view model (from the app's Koin graph) lists a typed item once
 * it is added, and a query of three letters or more suggests the matching offers of the backend
 * stand-in behind a "search for the term" entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShoppingPlannerViewModelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun addsATypedItemAndSuggestsOffers() {
        val viewModel = GlobalContext.get().get<ShoppingPlannerViewModel>()

        viewModel.addManualItem("Milch")
        val items = await(viewModel.getShoppingListItems()) { list -> list.any { it is ListItemModel.TextItemModel } }
        assertEquals(listOf("Milch"), items.filterIsInstance<ListItemModel.TextItemModel>().map { it.title })

        viewModel.updateSearchQuery("kaffee")
        val suggestions = await(viewModel.searchSuggestions) { it.isNotEmpty() }
        assertEquals("kaffee", suggestions.first().suggestionName)
        assertTrue(suggestions.drop(1).map { it.offerName }.containsAll(listOf("Kaffee Crema 1 kg", "Kaffeevollautomat")))
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> await(flow: Flow<T>, done: (T) -> Boolean): T {
        var last: T? = null
        val job = GlobalScope.launch(Dispatchers.Main) { flow.collect { last = it } }
        val deadline = System.currentTimeMillis() + 10_000
        while (last?.let(done) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        job.cancel()
        return last!!
    }

    companion object {
        private lateinit var stub: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            stub = BackendStub(BackendStub.load()).start()
            System.setProperty("kaufda.backend.url", stub.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("kaufda.backend.url")
            stub.stop()
        }
    }
}
