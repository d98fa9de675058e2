/*
 * Declares the presenter contract for the brochure screen, typed as Presenter<BrochureScreen> so
 * it drives the combined view. Its methods cover lifecycle hooks, pager events such as page
 * changes, visible-page ranges, scroll stops and idle, offer and favorite interactions,
 * navigation, and tracking calls. Methods that start asynchronous work take a CoroutineScope from
 * the caller, so that work is tied to the lifetime of the scope the caller passes in.
 */
package brochure.viewer

import app.brochure7.BrochureAction
import android.graphics.Rect
import app.brochure.NextBrochuresQueue
import app.imagelist.ListItemModels
import app.brochure7.AdFormat
import app.brochure7.SourceType as FavoriteType
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure2.Brochure
import app.brochure2.ImageQuality
import app.brochure2.Linkout
import app.brochure2.OverlayOffer
import com.taltatia.images.view.TaltatiaImageView
import app.dyco.DycoEvent
import kotlinx.coroutines.CoroutineScope
import app.navigation.BackButtonClick
import presenter.Presenter
import tracking.ExternalTracking

interface BrochureScreenPresenter :
    Presenter<BrochureScreen> {

    fun trackSource(source: String)

    fun onBrochureOpened()
    fun getBrochureId(): String

    /**
     * Takes the caller's scope, so any work started when scrolling stops ends with that scope.
     */
    fun onScrollStopped(coroutineScope: CoroutineScope)

    fun onPageSwiped()

    fun onOfferFavorited(offerContext: OfferContext)

    /**
     * The visible range arrives as first and last page, with the current page passed separately,
     * plus a scope for any work these changes start.
     */
    fun onVisiblePagesChanged(
        coroutineScope: CoroutineScope,
        firstVisiblePage: Int,
        lastVisiblePage: Int,
        currentPage: Int
    )

    fun onPageChanged(pageNumber: Int)
    fun onPageTouched(page: Int, x: Float, y: Float)

    fun onPagerIdle(coroutineScope: CoroutineScope)

    fun getCurrentPosition(): Int

    fun restoreState()

    fun onBrochureClosed()

    fun onConfigurationChanged()

    fun onStart()

    fun onPause()

    fun onRefresh()

    /**
     * The page count is passed separately from the Brochure model, together with a scope for any
     * work the setup starts.
     */
    fun setupPager(
        coroutineScope: CoroutineScope,
        brochurePageCount: Int,
        brochureViewModel: Brochure
    )

    fun onBackPressed()

    fun finishScreen()
    /**
     * Latitude and longitude are nullable, so a click can be reported without a known position;
     * favoriteType is SourceType imported under an alias.
     */
    fun onFavoriteClicked(
        latitude: Double?,
        longitude: Double?,
        source: String,
        viewMode: String,
        action: BrochureAction,
        fromBackButton: BackButtonClick,
        placement: Placement,
        element: String,
        favoriteType: FavoriteType,
        offerId: String
    )

    fun setPageQuality(page: Int, quality: ImageQuality)

    /**
     * position is nullable, so a tap that has no list position can still be tracked.
     */
    fun trackOfferTap(
        offerId: String,
        contentOrigin: String,
        placement: Placement,
        adFormat: AdFormat,
        isOfferClickTracked: Boolean,
        position: Int?,
        feature: String
    )

    fun onViewDestroyed()

    fun openBrochureFromImage(
        brochureId: String,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        externalTracking: ExternalTracking,
        imageView: TaltatiaImageView
    )

    fun setUiVisible(visible: Boolean)

    /**
     * Unlike BrochurePagesView.showPreviewImage, onFinished is required here.
     */
    fun showPreviewImage(
        previewImageUrl: String,
        transitionName: String,
        onFinished: () -> Unit
    )

    fun onOfferLongClicked(offerContext: OfferContext)

    fun onOfferClicked(offerContext: OfferContext)

    fun onTooltipDismissed()
    fun showCoachmark()
    fun showLinkout(linkoutViewModel: Linkout)

    fun showLinkouts(linkoutItemModelList: List<ListItemModels.LinkoutItem>)

    /**
     * viewMode is a plain string passed with the offer, and the scope carries the loading work.
     */
    fun loadOverlayOffer(
        coroutineScope: CoroutineScope,
        overlayOfferViewModel: OverlayOffer,
        viewMode: String
    )

    fun startAutoScroll(coroutineScope: CoroutineScope)
    fun setViewMode(viewMode: String)
    fun onOfferDetailsOpened(offerContext: OfferContext)

    fun onOverlayOfferClicked(overlayOfferViewModel: OverlayOffer)
    fun setZoom(zoomFactor: Float)
    fun clearOffers()
    fun setFavorite(isEnabled: Boolean)
    fun setFullscreen(isEnabled: Boolean)
    fun showOfferPairs(offerPairs: List<Pair<OfferId, ExternalTracking>>)
    /**
     * Every tracking field is passed explicitly along with a scope; unlike
     * BrochureView.openBrochure, the NextBrochuresQueue here is not nullable.
     */
    fun trackBrochureView(
        brochureId: String,
        brochureSource: String,
        brochureEngagementId: String,
        brochureSearchId: String,
        pageNumber: Int,
        offerId: String,
        storeId: String,
        pageType: String,
        adFormat: AdFormat,
        placement: String,
        childFeature: String,
        feature: String,
        element: String,
        nextBrochuresQueue: NextBrochuresQueue,
        badge: OfferLabel,
        favoriteId: String,
        referrer: String,
        coroutineScope: CoroutineScope
    )

    fun getIsOfferVisible(): Boolean

    /**
     * Takes the same DycoEvent as BrochureView.postEvent.
     */
    fun postEvent(onEvent: DycoEvent)

    fun isCoachMarkVisible(): Boolean
    /**
     * Exposes the PageIdStore that holds per-page ids, which can be saved to and restored from a
     * Bundle.
     */
    fun getPageIds(): PageIdStore
    fun getBrochureSource(): String
    fun isBrochurePagesVisible(): Boolean
    fun handleAction(action: BrochureAction)

    /**
     * Same signature as BrochureView.getPageBounds.
     */
    fun getPageBounds(): Rect
    fun setBrochureSource(brochureSource: String)
    /**
     * withInfiniteScroll defaults to false, so callers need to pass only the scope.
     */
    fun onNextClicked(coroutineScope: CoroutineScope, withInfiniteScroll: Boolean = false)
    fun goToPreviousPage()

    fun isFavoriteVisible(): Boolean

    fun trackOfferSource(
        source: String,
        viewMode: String,
        offerId: String,
    )

    fun trackOfferView(
        offerContext: OfferContext,
        name: String,
        publisherName: String,
        position: Int,
        publisherId: String,
        contentOrigin: String,
        externalTracking: ExternalTracking,
        source: String
    )

}
