/*
 * Reacts to a tap on a post-search suggestion by tracking the click and then feeding a
 * SearchFilterUpdated event back through sendEvent. That lets the filter change be handled by
 * whichever handler is registered for that event. All values, including the search id, come from
 * the clicked event rather than from SearchIdManager.
 */
package search.viewmodel

import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent
import logging.Logger
import searchtracking.TrackSearchSuggestionClickUseCase
import searchmodel.FilterChipStateMapper.FilterChipType.CategoryFilterChip

class PostSearchSuggestionHandler(
    private val trackSearchSuggestionClickUseCase: TrackSearchSuggestionClickUseCase
) : ViewModelEventHandler<SearchViewEvent, SearchViewEffect>() {

    override fun addHandlers(viewModelEventManager: HandlerRegistry<SearchViewEvent>) {
        Logger.debug("VMEM inline addHandler " + SearchViewEvent.PostSearchSuggestionClicked::class.simpleName)
        viewModelEventManager.addHandler(
            SearchViewEvent.PostSearchSuggestionClicked::class,
            ::handlePostSearchSuggestionClicked
        )
    }

    fun handlePostSearchSuggestionClicked(event: SearchViewEvent.PostSearchSuggestionClicked) {
        trackSearchSuggestionClickUseCase.track(
            query = event.query,
            position = event.position,
            searchId = event.searchId
        )

        // The category chip is reset to its default, and the catalog scrolls to the top only when
        // the suggestion is selected.
        sendEvent(
            SearchViewEvent.SearchFilterUpdated(
                contentFilter = event.contentFilter,
                retailerFilter = event.retailerFilter,
                sortType = event.sortType,
                categoryFilterChip = CategoryFilterChip.default(),
                shouldCatalogScrollToTop = event.isSelected,
                searchId = event.searchId
            )
        )
    }
}
