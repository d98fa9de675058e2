/*
 * Holds the search suggestions for a query in a state flow and handles the user's actions on them.
 * Each load replaces the whole list, and a new load cancels the one before it. Deleting the whole
 * history or one item runs in the view model scope and then reloads suggestions for the same
 * query. Submitting a query or picking a suggestion records a tracking event and then navigates to
 * the search destination.
 */
package search.suggestion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import app.brochure.SearchDestination
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import searchhistory.DeleteSearchHistoryItemUseCase
import searchhistory.DeleteSearchHistoryUseCase
import searchsuggestions.GetSearchSuggestionsUseCase
import searchtracking.TrackDeleteSearchHistoryClickUseCase
import searchtracking.TrackDeleteSearchHistoryItemClickUseCase
import searchtracking.TrackManualEntryClickUseCase
import searchtracking.TrackSearchSuggestionClickUseCase
import suggestions.SearchSuggestion
import suggestions.SearchSuggestionMapper

internal class SearchSuggestionsViewModel(
    private val getSearchSuggestionsUseCase: GetSearchSuggestionsUseCase,
    private val deleteSearchHistoryUseCase: DeleteSearchHistoryUseCase,
    private val deleteSearchHistoryItemUseCase: DeleteSearchHistoryItemUseCase,
    private val trackDeleteSearchHistoryClickUseCase: TrackDeleteSearchHistoryClickUseCase,
    private val trackDeleteSearchHistoryItemClickUseCase: TrackDeleteSearchHistoryItemClickUseCase,
    private val trackManualEntryClickUseCase: TrackManualEntryClickUseCase,
    private val trackSearchSuggestionClickUseCase: TrackSearchSuggestionClickUseCase,
    private val navController: NavigationController
) : ViewModel() {
    /**
     * Starts empty until the first successful load; a failed load leaves the last list in place.
     */
    private val suggestionsState: MutableStateFlow<List<SearchSuggestion>> =
        MutableStateFlow(listOf())
    val suggestionsFlow: StateFlow<List<SearchSuggestion>> = suggestionsState.asStateFlow()

    // Only the most recent query may update the suggestions, so an older load is cancelled.
    private var loadJob: Job? = null

    fun loadSuggestions(query: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Each result is mapped before the list is published; on failure only a log entry is
            // written.
            getSearchSuggestionsUseCase
                .execute(query)
                .onSuccess { suggestions ->
                    suggestionsState.value = suggestions.map { SearchSuggestionMapper.map(it) }
                }
                .onFailure { Logger.error(it, "Could not load search suggestions") }
        }
    }

    fun clearHistory(query: String) {
        // The click is tracked before the deletion starts, so it is recorded even if the deletion
        // fails.
        trackDeleteSearchHistoryClickUseCase.track()
        viewModelScope.launch {
            deleteSearchHistoryUseCase.execute()
            // Runs after the deletion call returns in the same coroutine, so the reload sees the
            // changed history; it starts its own job and cancels any pending load.
            loadSuggestions(query)
        }
    }

    fun deleteHistoryItem(query: String, id: String) {
        trackDeleteSearchHistoryItemClickUseCase.track()
        viewModelScope.launch {
            deleteSearchHistoryItemUseCase.execute(id)
            // Same reload as after clearing the whole history, for the query still shown.
            loadSuggestions(query)
        }
    }

    fun submitManualQuery(query: String) {
        trackManualEntryClickUseCase.track(query = query)
        navController.navigate(
            SearchDestination(query, true),
            SearchDestination::class.java,
            null,
            null,
            NavigationAnimation.STANDARD
        )
    }

    fun selectSuggestion(query: String, isFromHistory: Boolean) {
        // Whether the suggestion came from history is passed along with the query to the tracking
        // call.
        trackManualEntryClickUseCase.track(isFromHistory, query)
        navController.navigate(
            SearchDestination(query, true),
            SearchDestination::class.java,
            null,
            null,
            NavigationAnimation.STANDARD
        )
    }
}
