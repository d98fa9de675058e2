package searchsuggestions

import com.taltatia.navigation.NavigationRoutes
import coremodule.NavigationModuleProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import search.suggestion.SearchSuggestionsViewModel

/**
 * The search suggestions screen: its view model, the use case that reads the suggestions, and its
 * routes ("searchsuggestions", "searchsuggestions/<query>").
 */
class SearchSuggestionsModule : NavigationModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    override fun getNavigationItems(): List<NavigationRoutes> = listOf(SearchSuggestionsRoutes())

    private fun createModule() = module {
        factory { GetSearchSuggestionsUseCase(get()) }
        viewModel {
            SearchSuggestionsViewModel(get(), get(), get(), get(), get(), get(), get(), get())
        }
    }
}
