/*
 * Turns a tap on a search result into navigation to the brochure viewer. ContentItemClickHandler
 * registers handleContentItemClicked for ContentItemClicked events, and the handler picks
 * openBrochure or openOffer based on the item's state. Each of those builds a QuameBexParams with
 * fixed search tracking values, the current search id from SearchIdManager, and one-based position
 * and page numbers. It then passes the params to NavigationController with the default animation.
 * No state is kept between clicks.
 */
package search.viewmodel

import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent
import catalog.FeedItem
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import logging.Logger
import search.id.SearchIdManager
import feature.FeatureName
import tracking.TrackingScreenNames

class ContentItemClickHandler(
    private val navigationController: NavigationController,
    private val searchIdManager: SearchIdManager
) : ViewModelEventHandler<SearchViewEvent, SearchViewEffect>() {

    override fun addHandlers(viewModelEventManager: HandlerRegistry<SearchViewEvent>) {
        Logger.debug("VMEM inline addHandler " + SearchViewEvent.ContentItemClicked::class.simpleName)
        // The event class is the key that the method reference is registered under.
        viewModelEventManager.addHandler(
            SearchViewEvent.ContentItemClicked::class,
            ::handleContentItemClicked
        )
    }

    fun handleContentItemClicked(event: SearchViewEvent.ContentItemClicked) {
        // The when covers both ContentItemState cases; only the Brochure branch forwards the
        // event's previewUrl.
        when (val item = event.item) {
            is ContentItemState.Brochure -> openBrochure(item.contentItem, event.previewUrl)
            is ContentItemState.Offer -> openOffer(item.contentItem)
        }
    }

    fun openBrochure(contentItem: FeedItem.Brochure, previewUrl: String) {
        // jalviLio is true only when the item is the FeedItem.Brochure.JalviLio subtype. Position
        // and page are shifted by one, so an item at position 0 on page 2 is sent as position 1,
        // page 3. A null page stays null through the safe calls. The search id is read at click
        // time.
        navigationController.navigate(
            QuameBexParams(
                brochureId = contentItem.brochureId,
                jalviLio = contentItem is FeedItem.Brochure.JalviLio,
                type = "Search",
                adFormat = contentItem.adFormat,
                adPlacement = contentItem.placement,
                element = "brochure",
                screenName = TrackingScreenNames.screenName(FeatureName.SearchResults),
                position = contentItem.position + 1,
                origin = BrochureSource.Search,
                previewUrl = previewUrl,
                page = contentItem.page?.toInt()?.plus(1),
                contentOrigin = "search_results",
                referrer = "Search",
                searchId = searchIdManager.getSearchId(),
                badge = contentItem.badge
            ),
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT
        )
    }

    /**
     * Offers open the brochure that holds them, identified through parentContent, with the offer id
     * added so the viewer can target it.
     */
    fun openOffer(contentItem: FeedItem.Offer) {
        // Unlike openBrochure, the brochure id, jalviLio and page come from parentContent, and
        // offerId comes from offerContext. Page is not nullable here, so it is always shifted by
        // one, and badge is always null.
        navigationController.navigate(
            QuameBexParams(
                brochureId = contentItem.parentContent.brochureId,
                jalviLio = contentItem.parentContent.isDynamic,
                type = "Search",
                adFormat = contentItem.adFormat,
                adPlacement = contentItem.placement,
                element = "offer",
                screenName = TrackingScreenNames.screenName(FeatureName.SearchResults),
                position = contentItem.position + 1,
                searchId = searchIdManager.getSearchId(),
                previewUrl = "",
                page = contentItem.parentContent.page + 1,
                offerId = contentItem.offerContext.offerId,
                contentOrigin = "search_results",
                referrer = "Search",
                origin = BrochureSource.Search,
                badge = null
            ),
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT
        )
    }
}
