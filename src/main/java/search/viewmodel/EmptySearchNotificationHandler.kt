/*
 * Handles the activation button of the empty-search notification by saving the event's offer as a
 * favorite. The favorite uses the search source type, the search results header name and the
 * current search id. The steps run in order inside one suspend handler: save, then track, then
 * emit NotificationActivated.
 */
package search.viewmodel

import app.brochure7.FavoriteOffer
import app.brochure7.SourceType
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent
import favorites.usecase.AddFavoriteUseCase
import header.HeaderName
import logging.Logger
import search.id.SearchIdManager
import tracking.EmptySearchNotificationTracked
import tracking.TrackingEventNotifier

class EmptySearchNotificationHandler(
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val searchIdManager: SearchIdManager,
    private val trackingEventNotifier: TrackingEventNotifier,
) : ViewModelEventHandler<SearchViewEvent, SearchViewEffect>() {

    override fun addHandlers(viewModelEventManager: HandlerRegistry<SearchViewEvent>) {
        Logger.debug("VMEM inline addHandler suspend " + SearchViewEvent.EmptySearchNotificationActivationClicked::class.simpleName)
        viewModelEventManager.addSuspendHandler(
            SearchViewEvent.EmptySearchNotificationActivationClicked::class,
            ::handleEmptySearchNotificationActivationClicked
        )
    }

    suspend fun handleEmptySearchNotificationActivationClicked(
        event: SearchViewEvent.EmptySearchNotificationActivationClicked
    ) {
        val favoriteOffer = FavoriteOffer(SourceType.SEARCH, event.offerId)
        val headerName = HeaderName.SearchResultsHeader.value
        // getOrThrow rethrows a failed save, so a failure skips both the tracking call and the
        // NotificationActivated effect.
        addFavoriteUseCase.addFavorite(
            favorable = favoriteOffer,
            source = headerName,
            sourceId = searchIdManager.getSearchId(),
        ).getOrThrow()
        trackingEventNotifier.track(EmptySearchNotificationTracked(searchId = searchIdManager.getSearchId()))
        sendEffect(SearchViewEffect.NotificationActivated)
    }
}
