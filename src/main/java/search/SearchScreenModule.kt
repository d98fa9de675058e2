/*
 * Registers the search screen with Koin: factories for its use cases, event handlers and state
 * processor, and view models for the screen and the sheets it opens. A factory hands out a new
 * instance on every request, so each view model gets its own handlers. Every get() is resolved by
 * type from the whole loaded graph. The module is built once per provider, on the first getModule
 * call, and getNavigationItems exposes the sheet routes to navigation.
 */
package search

import app.search.ui.IntroShownTracker
import brochure.RecommendedBrochuresViewModel
import app.search.ui.SearchSheetRoutes
import com.taltatia.navigation.NavigationRoutes
import coremodule.NavigationModuleProvider
import filter.usecase.ShouldShowPriceFilterIntroUseCase
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import retailerfilter.RetailerFilterViewModel
import search.usecase.ShouldShowIntroBottomSheetUseCase
import search.viewmodel.ContentIdsHandler
import search.viewmodel.ContentItemClickHandler
import search.viewmodel.EmptyContentViewModel
import search.viewmodel.EmptySearchNotificationHandler
import search.viewmodel.FilterChipClickHandler
import search.viewmodel.FilterChipInComposeHandler
import search.viewmodel.FilterChipRemovalHandler
import search.viewmodel.GenericBrochureHandler
import search.viewmodel.HeaderNavigationHandler
import search.viewmodel.IntroBottomSheetHandler
import search.viewmodel.MoreAboutSearchHandler
import search.viewmodel.OfferPlusClickHandler
import search.viewmodel.PostSearchSuggestionHandler
import search.viewmodel.SearchViewModel
import search.viewmodel.SearchWithFiltersHandler
import search.viewmodel.StateProcessor
import settings.AppSettings
import viewmodel.IntroViewModel

/**
 * The unified search screen: its view model with one handler per kind of event, and the intro
 * sheets it opens, with the routes of those sheets. Loaded next to [SearchModule], which holds the
 * search id and the search use case the handlers take.
 */
class SearchScreenModule : NavigationModuleProvider {

    /**
     * Built anew on each call: a fresh list holding one SearchSheetRoutes instance.
     */
    override fun getNavigationItems(): List<NavigationRoutes> = listOf(SearchSheetRoutes())

    /**
     * Kotlin's lazy builds the Koin module on first access and returns the same Module object
     * afterwards, so the definitions are declared once per provider instance.
     */
    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        // The preference settings are read from AppSettings each time an instance is made, so
        // AppSettings must be resolvable whenever this use case is requested.
        factory { ShouldShowPriceFilterIntroUseCase(get<AppSettings>().preferencesSettings()) }
        factory { ShouldShowIntroBottomSheetUseCase(get<AppSettings>().preferencesSettings()) }
        // Factory scope matters here: this handler keeps the query, the price range and a mutex in
        // fields, and a new instance per request keeps that state from being shared between view
        // models.
        factory { SearchWithFiltersHandler(get(), get(), get()) }
        factory { ContentItemClickHandler(get(), get()) }
        factory { OfferPlusClickHandler(get(), get(), get()) }
        factory { IntroBottomSheetHandler(get(), get()) }
        factory { FilterChipClickHandler(get(), get()) }
        factory { FilterChipRemovalHandler() }
        factory { EmptySearchNotificationHandler(get(), get(), get()) }
        factory { ContentIdsHandler(get()) }
        factory { MoreAboutSearchHandler(get()) }
        factory { EmptyContentViewModel(get(), get()) }
        factory { PostSearchSuggestionHandler(get()) }
        factory { HeaderNavigationHandler(get()) }
        factory { FilterChipInComposeHandler() }
        factory { GenericBrochureHandler(get()) }
        factory { StateProcessor() }
        factory { IntroShownTracker(get<AppSettings>().preferencesSettings()) }
        // Declared with viewModel, so Koin creates these through the ViewModel machinery and they
        // live as long as their owner's store.
        viewModel { IntroViewModel(get()) }
        viewModel { RetailerFilterViewModel() }
        viewModel { RecommendedBrochuresViewModel(get(), get()) }
        // Every delegate is resolved by its parameter type. Only the dispatcher is passed
        // directly, as Dispatchers.Default rather than one from the graph, and the StateProcessor
        // arrives as a new factory instance.
        viewModel {
            SearchViewModel(
                savedStateHandle = get(),
                searchWithFiltersViewModelDelegate = get(),
                searchItemClickViewModelDelegate = get(),
                searchOfferPlusClickViewModelDelegate = get(),
                searchIntroBottomSheetDialogViewModelDelegate = get(),
                filterChipClickViewModelDelegate = get(),
                filterChipRemovalViewModelDelegate = get(),
                searchNotificationActivationClickViewModelDelegate = get(),
                soldeRoClickViewModelDelegate = get(),
                moreAboutSearchClickViewModelDelegate = get(),
                emptyContentViewModelDelegate = get(),
                postSearchSuggestionClickViewModelDelegate = get(),
                headerNavigationViewModelDelegate = get(),
                filterChipInComposeClickViewModelDelegate = get(),
                genericBrochureClickViewModelDelegate = get(),
                processorDispatcher = Dispatchers.Default,
                stateProcessor = get(),
            )
        }
    }
}
