/*
 * Relays each FilterChipInComposeClicked event to the view as a FilterChipInComposeAction effect
 * carrying the event's content filter, with no navigation and no stored state.
 */
package search.viewmodel

import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent as ViewEvent

/**
 * Forwards filter chip clicks from compose as a view effect.
 */
class FilterChipInComposeHandler(
) : ViewModelEventHandler<ViewEvent, SearchViewEffect>() {

    override fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<ViewEvent>) {
        viewModelEventManager.addHandler(this::handleFilterChipInComposeClicked)
    }

    /**
     * This is private; it is reached only through the reference registered above.
     */
    private fun handleFilterChipInComposeClicked(event: ViewEvent.FilterChipInComposeClicked) {
        sendEffect(
            SearchViewEffect.FilterChipInComposeAction(event.contentFilter)
        )
    }
}
