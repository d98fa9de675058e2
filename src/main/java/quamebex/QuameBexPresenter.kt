/*
 * Declares the contract between a static brochure viewer page and its presenter. The page calls
 * init with its launch arguments and hands over its listener. It then drives loading, lifecycle,
 * queue, navigation, menu and offer callbacks, and reads back values such as the engagement id and
 * current page. SavedState holds the three values that go into a Bundle across recreation.
 */
package quamebex

import android.content.Intent
import android.os.Bundle
import app.brochure.NextBrochuresQueue
import app.brochure7.AdFormat
import app.brochure7.BrochureAction as TrackingAction
import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.SourceType
import app.brochure7.StoreId
import app.navigation.BackButtonClick
import brochure.viewer.BrochurePageListener
import com.taltatia.images.view.TaltatiaImageView
import kotlinx.coroutines.CoroutineScope
import offermodel.OfferDetailsItem
import tracking.ExternalTracking
import viewer.BrochureViewModel

/**
 * The presenter of a static brochure viewer page ([QuameBexView]): loads the brochure, keeps the
 * page's state (engagement id, page, queue) and reports what the user does.
 */
interface QuameBexPresenter {

    /**
     * In QuameBexPresenterImpl, load does nothing until init has set a non-empty brochure id, so
     * init comes first.
     */
    fun init(
        brochureId: BrochureId,
        landingPageType: String,
        engagementId: String,
        searchId: String?,
        initialPage: Int,
        offerId: OfferId?,
        storeId: StoreId?,
        pageType: String,
        adFormat: AdFormat,
        placement: String?,
        childFeature: String?,
        feature: String?,
        element: String?,
        nextBrochuresQueue: NextBrochuresQueue?,
        badge: OfferLabel?,
        favoriteId: FavoriteIdUtils?,
        referrer: String?,
        scope: CoroutineScope,
    )

    fun load(scope: CoroutineScope)

    /**
     * Typed as BrochurePageListener, but QuameBexPresenterImpl keeps the listener, and takes its
     * view from it, only when it is also a ViewerPageListener.
     */
    fun setPageListener(listener: BrochurePageListener)

    fun setUserNavigationController(isUserNavigationController: Boolean)
    fun isUserNavigationController(): Boolean
    fun setCampaignId(campaignId: String?)
    fun campaignId(): String?
    fun engagementId(): String
    /**
     * Zero-based in QuameBexPresenterImpl, which tracks it as page + 1.
     */
    fun currentPage(): Int
    fun savedState(): SavedState

    fun showPreview(previewUrl: String?, transitionName: String?, onFinished: () -> Unit)

    fun trackBrochureView(
        latitude: Double?,
        longitude: Double?,
        query: String,
        layoutMode: String,
        action: TrackingAction,
        fromBackButton: BackButtonClick?,
        placement: Placement?,
        element: String?,
        favoriteType: SourceType?,
        offerId: OfferId?,
    )

    fun trackQuery(query: String)
    fun onResume(query: String, layoutMode: String, offerId: OfferId?)
    fun onStart(scope: CoroutineScope)
    fun onOrientationChanged(layoutMode: String)
    fun onBrochureLeave(action: TrackingAction)
    fun destroy()

    /**
     * In QuameBexPresenterImpl these are not opposites: with no queue, hasQueue is false and
     * isQueueFinished is true; after finishQueue with brochures left, both are true.
     */
    fun hasQueue(): Boolean
    fun isQueueFinished(): Boolean
    fun finishQueue()
    fun openNextBrochure(scope: CoroutineScope)
    /**
     * In QuameBexPresenterImpl, openNextBrochure is this call with withInfiniteScroll false; the
     * flag picks the tracked element and how the pager moves on.
     */
    fun loadNextBrochure(scope: CoroutineScope, withInfiniteScroll: Boolean)

    fun setBackNavigation(isBackNavigation: Boolean)
    fun onReturnToFirstPage()
    fun goToPage(pageNumber: Int)
    fun setAutoRotation(enabled: Boolean)
    fun onOverviewOpened()

    fun onMenuInfoClicked()
    fun onFavoriteClicked(scope: CoroutineScope)
    fun onMenuSearchClicked()
    fun onMenuShareClicked()
    fun onShoppingListClicked()
    fun onStoreMenuClicked()
    fun onStoreInfoClicked()
    fun onStoreTabShown()

    fun setLinkoutItems(items: List<OfferDetailsItem.Linkout>)
    fun onOfferViewed(offerContext: OfferContext)
    fun onOfferOpened(offerContext: OfferContext)
    fun onOfferClicked(
        offerContext: OfferContext,
        name: String,
        publisherName: String?,
        position: Int,
        publisherId: String?,
        contentOrigin: String,
        externalTracking: ExternalTracking,
        source: String,
    )
    fun openOffer(
        offerId: OfferId,
        contentOrigin: String?,
        placement: Placement,
        adFormat: AdFormat,
        isOfferClickTracked: Boolean,
        sourcePosition: Int?,
        sourceFeature: String?,
    )

    fun openBrochure(
        brochureId: String,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        externalTracking: ExternalTracking,
        imageView: TaltatiaImageView?,
    )
    fun onOtherBrochureOpened()

    /**
     * pageCount bounds the page restored from SavedState, so a saved page beyond the last one
     * lands on the last page.
     */
    fun onBrochureLoaded(scope: CoroutineScope, pageCount: Int, brochureViewModel: BrochureViewModel)

    /** The part of the page state that survives recreation. */
    class SavedState {
        // The defaults describe a fresh page: the first page, no back navigation and an unfinished
        // queue.
        var currentPage: Int = 0
        var isBackNavigation: Boolean = false
        var queueFinished: Boolean = false

        // The keys carry a presenter prefix, which keeps them apart from other entries put into
        // the same Bundle.
        fun save(outState: Bundle) {
            outState.putInt("presenterCurrentPage", currentPage)
            outState.putBoolean("presenterBackNavigation", isBackNavigation)
            outState.putBoolean("presenterQueueFinished", queueFinished)
        }

        // The current values serve as defaults, so missing keys leave fields unchanged; for
        // example, a Bundle holding only presenterCurrentPage=3 sets page 3 and keeps both flags.
        fun restore(savedState: Bundle) {
            currentPage = savedState.getInt("presenterCurrentPage", currentPage)
            isBackNavigation = savedState.getBoolean("presenterBackNavigation", isBackNavigation)
            queueFinished = savedState.getBoolean("presenterQueueFinished", queueFinished)
        }
    }
}
