/*
 * Opens a QuameBexParams destination for a GenericBrochureClicked event. The parameters are built
 * from the clicked brochure's fields plus the event's page number. It keeps no state, and its one
 * handler navigates on every click.
 */
package search.viewmodel

import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent as ViewEvent
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import tracking.TrackingScreenNames

/**
 * Navigation logic handler for generic brochure clicks.
 * Navigates to the brochure viewer.
 */
class GenericBrochureHandler(
    private val navigationController: NavigationController,
) : ViewModelEventHandler<ViewEvent, SearchViewEffect>() {

    override fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<ViewEvent>) {
        viewModelEventManager.addHandler(this::handleGenericBrochureClicked)
    }

    fun handleGenericBrochureClicked(event: ViewEvent.GenericBrochureClicked) {
        // The id, publisherId, publisherName and title come from the brochure, while
        // "FavoritenEmptyView" and "brochure" are fixed for every click. The screen name is
        // derived from the brochure's contentType through TrackingScreenNames.fromValue.
        // brochureSource is always OtherBrochure, whatever the brochure.
        navigationController.navigate(
            QuameBexParams(
                event.brochure.id,
                event.brochure.publisherId,
                "FavoritenEmptyView",
                event.brochure.publisherName,
                event.brochure.title,
                "brochure",
                TrackingScreenNames.fromValue(event.brochure.contentType),
                brochureSource = BrochureSource.OtherBrochure,
                pageNumber = event.pageNumber,
                trackingInfo = event.brochure.trackingInfo,
            ),
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT,
        )
    }
}
