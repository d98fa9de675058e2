/*
 * Loads the empty-screen brochures and passes on their content IDs. On an EmptyContentLoaded event
 * it reads the shelf sorting, fetches shelves with that sorting, and on success publishes a
 * ContentIdsPublished event (the event type ContentIdsHandler stores). It keeps no state of its
 * own.
 */
package search.viewmodel

import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import shelfitems.BrochureItem
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent as ViewEvent
import shelf.GetShelfSortingUseCase
import shelf.ShelfLoader

/**
 * Handles [ViewEvent.EmptyContentLoaded] by fetching the empty screen brochures via [ShelfLoader] and
 * publishing their content IDs via [ViewEvent.ContentIdsPublished].
 */
class EmptyContentViewModel(
    private val getEmptyScreenBrochuresUseCase: ShelfLoader,
    private val getShelfSortingUseCase: GetShelfSortingUseCase,
) : ViewModelEventHandler<ViewEvent, SearchViewEffect>() {

    override fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<ViewEvent>) {
        // Registered as a suspend handler because both use-case calls in the handler suspend.
        viewModelEventManager.addSuspendHandler(this::handleEmptyContentLoaded)
    }

    suspend fun handleEmptyContentLoaded(ignore: ViewEvent.EmptyContentLoaded) {
        // The sorting must be read first because fetchShelves takes it as its only argument.
        val sorting = getShelfSortingUseCase.execute()
        val result = getEmptyScreenBrochuresUseCase.fetchShelves(sorting)

        // On failure nothing is published, so any list published earlier stays in place.
        result.onSuccess { brochures ->
            publishEvent(
                ViewEvent.ContentIdsPublished(toContentIds(brochures))
            )
        }
    }

    fun toContentIds(contents: List<BrochureItem>): List<String> {
        return contents.map {
            // The when has no else branch, so it compiles only while BrochureContent covers every
            // BrochureItem. The map keeps order and duplicates: three brochures give three IDs.
            when (it) {
                is BrochureItem.BrochureContent -> it.contentId
            }
        }
    }
}
