package search

import coremodule.ModuleProvider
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
 * use cases that track the clicks of the search screens.
 */
class SearchModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { SearchIdManager() }
        factory<SearchContentsUseCase> { SearchContentsUseCaseImpl(get(), get()) }
        factory { TrackDeleteSearchHistoryClickUseCase(get()) }
        factory { TrackDeleteSearchHistoryItemClickUseCase(get()) }
        factory { TrackManualEntryClickUseCase(get(), get()) }
        factory { TrackSearchSuggestionClickUseCase(get()) }
    }
}
