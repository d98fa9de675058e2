package quamebex

import android.graphics.Rect
import app.brochure7.OfferContext
import location.UserLocation
import model.ImageSource
import model.Location
import navigation.BrochureLauncher
import brochure.queue.state.BrochureQueueState as NextButtonState
import infinitescroll.InfiniteScrollEvent
import org.koin.core.scope.Scope
import storefinder.Store
import viewer.BrochureViewModel

/**
 * A page of the static brochure viewer as its presenter drives it.
 */
interface QuameBexView {

    val dependencyScope: Scope

    /** Starts other screens from the page and reports the return. */
    val launcher: BrochureLauncher

    val getCanSwipeBack: Boolean

    /** The bounds of the shopping list icon, the target of the "offer added" animation. */
    val pageBounds: Rect?

    fun setLoading(isLoading: Boolean)

    fun openOffer(
        offerContext: OfferContext,
        brochureSource: String,
        publisherName: String?,
        userLocation: UserLocation,
        referrer: String?,
    )

    fun showFavoriteIcon()

    fun showFavoriteActiveIcon()

    fun showBrochureInfo(
        brochureId: String,
        publisherId: String,
        publisherName: String,
        publisherLogo: ImageSource,
        hasOffers: Boolean,
    )

    fun setNextButtonState(state: NextButtonState?)

    fun setOffersVisible(isVisible: Boolean)

    /** Opens the page overview at [currentPage]. */
    fun trackPage(brochureId: String, currentPage: Int, publisherId: String)

    fun showEmptyState()

    fun showError()

    fun showBrochureDetails(brochureId: String, publisherId: String, publisherName: String)

    fun resetViewer()

    fun postEvent(onEvent: InfiniteScrollEvent)

    fun openOfferLocation(brochureId: String, publisherId: String, location: Location, showTooltip: Boolean)

    fun openShoppingList()

    fun preloadBrochure(brochureId: String)

    fun setTitle(title: String, subtitle: CharSequence)

    fun bindStore(store: Store?)

    fun showBrochure(brochureViewModel: BrochureViewModel, hasOffers: Boolean)

    fun refresh()

    fun showSwipeHint()
}
