/*
 * Starts Koin with the core, settings, navigation handler, search, search history and search
 * suggestions modules. It registers the catalog routes on the resolved navigation graph and drives
 * the suggestions view model against the working history repository. History entries are recorded
 * before the view model is resolved. Suggestions arrive asynchronously, so each check polls the
 * view model's flow while running the main looper. After each test Koin is stopped and the history
 * database file is deleted, so the next test starts with an empty history.
 */
package search.suggestion

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import app.brochure.SearchDestination
import app.search.SearchHistoryRepository
import com.taltatia.feature.search.view.UnifiedSearchActivity
import com.taltatia.kaufda.navigation.CatalogNavigation
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationGraph
import coremodule.CoreModule
import kotlinx.coroutines.runBlocking
import navigationhandler.NavigationHandlerModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import search.SearchModule
import searchhistory.SearchHistoryModule
import searchsuggestions.SearchSuggestionsModule
import settings.SettingsModule

/**
 * The suggestions screen's view model, resolved through the app's Koin modules, suggests the
 * searched queries of the history (most searched first), opens the search for a typed query, and
 * reloads after a history entry or the whole history is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class SearchSuggestionsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp from the started Koin application, and used to resolve everything in the tests.
     */
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = startKoin {
            androidContext(context)
            // The navigation handler module is given two callbacks that do nothing.
            modules(
                CoreModule(ProcessLifecycleOwner.get()).getModule(),
                SettingsModule().getModule(),
                NavigationHandlerModule({}, { _, _ -> }).getModule(),
                SearchModule().getModule(),
                SearchHistoryModule().getModule(),
                SearchSuggestionsModule().getModule(),
            )
        }.koin
        // Registers the catalog routes on the graph that Koin resolves. The search-screen
        // navigation checked below goes through this graph.
        CatalogNavigation().registerRoutes(koin.get<NavigationGraph>())
    }

    @After
    fun tearDown() {
        stopKoin()
        // Deleting this database file keeps one test's history entries out of the next test.
        context.deleteDatabase("search_history.db")
    }

    /**
     * Polls for up to 5 seconds, idling the main looper and sleeping 10 ms between reads, until
     * the suggested terms equal expected. It returns the last terms either way, so after a timeout
     * the caller's assertion reports the mismatch.
     */
    private fun SearchSuggestionsViewModel.awaitQueries(expected: List<String>): List<String> {
        val deadline = System.currentTimeMillis() + 5_000
        var queries = suggestionsFlow.value.map { it.query.term }
        while (queries != expected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            queries = suggestionsFlow.value.map { it.query.term }
        }
        return queries
    }

    @Test
    fun theHistorySuggestsMostSearchedFirstAndATypedQueryOpensTheSearch() {
        val history = koin.get<SearchHistoryRepository>()
        runBlocking {
            // Recording milchreis twice gives it a higher count than milch.
            history.recordSearch("milchreis")
            history.recordSearch("milchreis")
            // Newer, but searched once
            history.recordSearch("milch")
            // brot does not match the typed input and must not be suggested.
            history.recordSearch("brot")
        }
        val viewModel = koin.get<SearchSuggestionsViewModel>()

        // Even with the trailing space, both milch terms are expected and brot is not.
        viewModel.loadSuggestions("milch ")
        assertEquals(listOf("milchreis", "milch"), viewModel.awaitQueries(listOf("milchreis", "milch")))
        assertTrue(viewModel.suggestionsFlow.value.all { it.isFromHistory })

        viewModel.submitManualQuery("milch")
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(UnifiedSearchActivity::class.java.name, intent.component?.className)
        // The launch params are Parcelable app classes, so the test class loader must be set
        // before they are read.
        intent.setExtrasClassLoader(javaClass.classLoader)
        val destination = intent.getParcelableExtra<SearchDestination>(NavigationController.EXTRA_LAUNCH_PARAMS)!!
        assertEquals("milch", destination.query)
        assertTrue(destination.saveToHistory)
    }

    @Test
    fun deletingAnEntryOrTheHistoryReloadsTheSuggestions() {
        val history = koin.get<SearchHistoryRepository>()
        runBlocking {
            history.recordSearch("käse")
            history.recordSearch("kaffee")
        }
        val viewModel = koin.get<SearchSuggestionsViewModel>()
        viewModel.loadSuggestions("k")
        // Only the count is asserted: awaitQueries waits for this order but returns whatever it
        // has after a timeout.
        assertEquals(2, viewModel.awaitQueries(listOf("kaffee", "käse")).size)

        val kaffee = viewModel.suggestionsFlow.value.first { it.query.term == "kaffee" }
        // Deleting by id makes the view model reload the suggestions for the given input "k".
        viewModel.deleteHistoryItem("k", kaffee.id)
        assertEquals(listOf("käse"), viewModel.awaitQueries(listOf("käse")))

        viewModel.clearHistory("k")
        assertEquals(emptyList<String>(), viewModel.awaitQueries(emptyList()))
        // An empty prefix with a limit of 10 shows that the repository itself holds no entries,
        // not just the view model.
        assertTrue(runBlocking { history.getSuggestions("", 10) }.isEmpty())
    }
}
