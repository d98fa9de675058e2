/*
 * The Koin graph comes from KaufdaApplication, which Robolectric starts for each test, and
 * stopKoin ends it after every test. The first test resolves each registered definition, in the
 * root scope or in a scope created for its qualifier, and passes the parameters that definition
 * expects. The second sets a manual location through the use case and reads the suggested
 * publishers the view model returns for it.
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.location.SetManualUserLocationUseCase
import backend.TestBackend
import com.taltatia.kaufda.KaufdaApplication
import discover.SuggestedPublishersViewModel
import home.HomeViewModel
import kotlinx.coroutines.runBlocking
import location.UserLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import searchparams.SearchArgs

/**
 * The Koin graph of the started app: every definition of its modules can be created, and the
 * suggested publishers near the user come from the backend stand-in through their view model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class AppKoinGraphTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = TestBackend()
    }

    /**
     * A getter rather than a stored value, so each use reads the context of the current test's
     * Koin start.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun everyDefinitionOfTheAppCanBeCreated() {
        // The same factory can appear under more than one key, so distinct resolves each
        // definition once.
        koin.instanceRegistry.instances.values.distinct().map { it.beanDefinition }.forEach { definition ->
            val scope = definition.scopeQualifier.takeIf { it != koin.scopeRegistry.rootScope.scopeQualifier }
                ?.let { koin.getOrCreateScope(it.value, it) } ?: koin.scopeRegistry.rootScope
            // What the callers pass: ShelfTabFragment the tab position, the search screen its SearchArgs,
            // koinViewModel a SavedStateHandle
            val viewModel = ViewModel::class.java.isAssignableFrom(definition.primaryType.java)
            // The lambda builds the parameters per resolution, choosing them by the definition's
            // type.
            scope.get<Any?>(definition.primaryType, definition.qualifier) {
                when {
                    // Checked before the generic view-model case, because HomeViewModel takes the
                    // tab position before its SavedStateHandle.
                    definition.primaryType == HomeViewModel::class -> parametersOf(0, SavedStateHandle())
                    definition.primaryType == search.SearchViewModel::class -> parametersOf(SearchArgs("kaffee"))
                    viewModel -> parametersOf(SavedStateHandle())
                    else -> parametersOf()
                }
            }
        }
    }

    @Test
    fun suggestedPublishersFollowTheUsersLocation() = runBlocking {
        val viewModel = koin.get<SuggestedPublishersViewModel>()
        val setLocation = koin.get<SetManualUserLocationUseCase>()

        setLocation.setLocation(UserLocation(52.52, 13.405, UserLocation.Address("10115 Berlin", "10115")))
        assertEquals(setOf("Frischmarkt", "Bauwelt", "Technikhaus"), viewModel.suggestedPublishers().getOrThrow().map { it.name }.toSet())

        setLocation.setLocation(UserLocation(53.5511, 9.935, UserLocation.Address("20095 Hamburg", "20095")))
        // After the move to Hamburg one publisher drops out, so the view model must answer for the
        // new location rather than repeat the earlier result.
        assertEquals(setOf("Frischmarkt", "Bauwelt"), viewModel.suggestedPublishers().getOrThrow().map { it.name }.toSet())
    }
}
