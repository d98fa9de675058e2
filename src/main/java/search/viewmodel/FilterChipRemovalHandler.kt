/*
 * Builds the search data that results from removing one filter chip. It copies six values from
 * event.currentData into a FilterChipRemovalUpdated event, replaces only the value tied to the
 * removed chip's type, and publishes that event. No state is kept between clicks.
 */
package search.viewmodel

import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import catalog.ContentFilter
import catalog.SortType
import searchmodel.FilterChipStateMapper.FilterChipType
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent as ViewEvent

/**
 * Publishes the current search data with the removed filter chip reset.
 */
class FilterChipRemovalHandler : ViewModelEventHandler<ViewEvent, SearchViewEffect>() {

    override fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<ViewEvent>) {
        viewModelEventManager.addHandler(this::handleFilterChipRemovalClicked)
    }

    fun handleFilterChipRemovalClicked(event: ViewEvent.FilterChipRemovalClicked) {
        // Argument order is the same in every branch: content filter, retailer filter, sort type,
        // category filter, allowAllRetailers, header title. Retailer removal calls cleared() on
        // the retailer filter. Nearby removal sets the sort to SortType.NEARBY. Category removal
        // substitutes CategoryFilterChip.empty(). Price removal resets the content filter to ALL.
        // For example, removing a price chip while a retailer and a sort are set gives ALL with
        // that retailer and sort unchanged.
        val updatedEvent = when (event.chipType) {
            is FilterChipType.RetailerFilter -> ViewEvent.FilterChipRemovalUpdated(
                event.currentData.contentFilterSelection.selected,
                event.currentData.retailerFilter.cleared(),
                event.currentData.sortTypeSelection.selected,
                event.currentData.categoryFilter,
                event.currentData.allowAllRetailers,
                event.currentData.searchHeader.title,
            )
            is FilterChipType.NearbyFilterChip -> ViewEvent.FilterChipRemovalUpdated(
                event.currentData.contentFilterSelection.selected,
                event.currentData.retailerFilter,
                SortType.NEARBY,
                event.currentData.categoryFilter,
                event.currentData.allowAllRetailers,
                event.currentData.searchHeader.title,
            )
            is FilterChipType.CategoryFilterChip -> ViewEvent.FilterChipRemovalUpdated(
                event.currentData.contentFilterSelection.selected,
                event.currentData.retailerFilter,
                event.currentData.sortTypeSelection.selected,
                FilterChipType.CategoryFilterChip.empty(),
                event.currentData.allowAllRetailers,
                event.currentData.searchHeader.title,
            )
            is FilterChipType.PriceFilterChip -> ViewEvent.FilterChipRemovalUpdated(
                ContentFilter.ALL,
                event.currentData.retailerFilter,
                event.currentData.sortTypeSelection.selected,
                event.currentData.categoryFilter,
                event.currentData.allowAllRetailers,
                event.currentData.searchHeader.title,
            )
        }
        // The result goes back out as an event rather than a view effect, so it reaches whichever
        // handlers are registered for FilterChipRemovalUpdated.
        publishEvent(updatedEvent)
    }
}
