package search

import com.taltatia.navigation.NavigationRoutes
import coremodule.NavigationModuleProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import search.id.SearchIdManager
import search.usecase.SearchContentsUseCase
import search.usecase.SearchContentsUseCaseImpl
import searchtracking.TrackDeleteSearchHistoryClickUseCase
import searchtracking.TrackDeleteSearchHistoryItemClickUseCase
import searchtracking.TrackManualEntryClickUseCase
import searchtracking.TrackSearchSuggestionClickUseCase

/**
 * The search id that ties the events of one search together, one for the whole process, and the
 * use cases that track the clicks of the search screens. The unified search screen and the routes of
 * its sheets come with it ([SearchScreenModule]).
 */
class SearchModule : NavigationModuleProvider {

    private val screenModule = SearchScreenModule()

    override fun getNavigationItems(): List<NavigationRoutes> = screenModule.getNavigationItems()

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        includes(screenModule.getModule())
        single { SearchIdManager() }
        factory<SearchContentsUseCase> { SearchContentsUseCaseImpl(get(), get()) }
        factory { TrackDeleteSearchHistoryClickUseCase(get()) }
        factory { TrackDeleteSearchHistoryItemClickUseCase(get()) }
        factory { TrackManualEntryClickUseCase(get(), get()) }
        factory { TrackSearchSuggestionClickUseCase(get()) }
    }
}
