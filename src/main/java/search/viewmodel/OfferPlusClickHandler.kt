/*
 * Toggles a search result offer on or off the shopping list when its plus button is clicked. The
 * handler builds an OfferContext from the offer id and the parent brochure's id and page. It
 * passes that context, the search results source and the current search id to
 * ToggleAddItemToShoppingListUseCase. On success, it shows shopping list feedback named after the
 * offer's publisher.
 */
package search.viewmodel

import app.brochure7.OfferContext
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent
import app.feedback.FeedbackNotifier
import app.feedback.ShoppingListFeedback
import logging.Logger
import search.id.SearchIdManager
import shoppinglist.events.OfferSource
import shoppinglist.usecase.ToggleAddItemToShoppingListUseCase

class OfferPlusClickHandler(
    private val toggleAddItemToShoppingListUseCase: ToggleAddItemToShoppingListUseCase,
    private val searchIdManager: SearchIdManager,
    private val feedback: FeedbackNotifier,
) : ViewModelEventHandler<SearchViewEvent, SearchViewEffect>() {

    override fun addHandlers(viewModelEventManager: HandlerRegistry<SearchViewEvent>) {
        Logger.debug("VMEM inline addHandler suspend " + SearchViewEvent.OfferPlusClicked::class.simpleName)
        viewModelEventManager.addSuspendHandler(
            SearchViewEvent.OfferPlusClicked::class,
            ::handleOfferPlusClicked
        )
    }

    suspend fun handleOfferPlusClicked(event: SearchViewEvent.OfferPlusClicked) {
        val offer = event.offer

        val offerContext =
            OfferContext(
                offerId = offer.offerContext.offerId,
                brochureId = offer.parentContent.brochureId,
                page = offer.parentContent.page
            )

        val searchId = searchIdManager.getSearchId()

        // The toggle's success value tells whether the offer ended up added or removed, and
        // ShoppingListFeedback receives it unchanged. A failure is only logged, so the user sees
        // no feedback in that case.
        toggleAddItemToShoppingListUseCase.toggle(
            trackingContext = offerContext,
            offerSource = OfferSource.SEARCH_RESULTS,
            searchId = searchId
        ).onSuccess { added ->

            val publisherName =
                offer.publisher.name

            ShoppingListFeedback.show(
                feedback = feedback,
                added = added,
                publisherName = publisherName,
            )
        }.onFailure {
            Logger.error(it, "Could not save offer to the shopping list").log()
        }
    }
}
