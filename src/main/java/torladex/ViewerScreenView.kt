/*
 * Lets the brochure presenter drive the static viewer page, QuameBexFragment2, through the
 * BrochureView calls. Most calls pass their arguments to the viewer method of the same or a
 * similar name. A few translate on the way: the page number moves from 1-based to 0-based, a
 * linkout becomes an offer-detail item, DycoEvents become InfiniteScrollEvents, and a Brochure is
 * wrapped in a BrochureViewModel. The lifecycle calls go through the fragment's activity or view,
 * and do nothing while that is null.
 */
package torladex

import android.content.Intent
import android.graphics.Rect
import androidx.activity.result.ActivityResultLauncher
import app.brochure.NextBrochuresQueue
import app.brochure2.Brochure
import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.GeoLocation
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.dyco.DycoEvent
import app.imagelist.ListItemModels
import brochure.queue.state.BrochureQueueState
import brochure.viewer.BrochureView
import com.taltatia.images.view.TaltatiaImageView
import infinitescroll.InfiniteScrollEvent
import location.UserLocation
import mapitems.MapItemData
import offermodel.OfferDetailsItem
import quamebex.BrochureHost
import viewer.BrochureViewModel

/**
 * The screen side of the brochure tab's presenter: each call goes to what the static viewer page
 * ([viewer]) already does for it.
 */
class ViewerScreenView(private val viewer: QuameBexFragment2) : BrochureView {

    override fun setOffersVisible(visible: Boolean) = viewer.setOffersVisible(visible)

    override fun setLoading(loading: Boolean) = viewer.setLoading(loading)

    /**
     * A null queue state is passed on as it is; the queue state only drives the viewer's next
     * button.
     */
    override fun renderState(state: BrochureQueueState?) = viewer.setNextButtonState(state)

    /** The offer sheet opens with [openOffer]; there is nothing more to show. */
    override fun showOfferDetail() = Unit

    /**
     * This call and restoreState both go to restoreStateLater, so a changed brochure is handled
     * like a state restore.
     */
    override fun notifyBrochureChanged() = viewer.restoreStateLater()

    override fun showError() = viewer.showError()

    override fun finishScreen() {
        // The activity is null while the fragment is detached, and then the screen is not
        // finished.
        viewer.activity?.finish()
    }

    override fun requestFocus() {
        // The view is null before it is created and after it is destroyed, and then no focus is
        // requested.
        viewer.view?.requestFocus()
    }

    /**
     * All nine arguments go on in the same order; page and the queue may be null.
     */
    override fun openBrochure(
        brochureId: String, page: Int?,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        nextBrochuresQueue: NextBrochuresQueue?
    ) = viewer.open(brochureId, page, isDynamic, sourceType, sourceElement, sourceFeature, sourcePlacement, sourceAdFormat, nextBrochuresQueue)

    /**
     * Same as openBrochure, plus the image view, which may be null.
     */
    override fun openBrochureWithImage(
        brochureId: String, page: Int?,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        imageView: TaltatiaImageView?,
        nextBrochuresQueue: NextBrochuresQueue?
    ) = viewer.openBrochureWithImage(
        brochureId, page, isDynamic, sourceType, sourceElement, sourceFeature, sourcePlacement, sourceAdFormat, imageView, nextBrochuresQueue,
    )

    override fun openOffer(
        offerContext: OfferContext,
        brochureSource: String,
        publisherName: String?,
        userLocation: UserLocation,
        referrer: String?
    ) = viewer.openOffer(offerContext, brochureSource, publisherName, userLocation, referrer)

    override fun openOfferLocation(brochureId: String, publisherId: String, location: GeoLocation, showTooltip: Boolean) =
        viewer.openOfferLocation(brochureId, publisherId, location, showTooltip)

    /**
     * The linkout's text and url open in the viewer's offer-detail sheet as an
     * OfferDetailsItem.Linkout.
     */
    override fun openLinkout(linkoutItemModel: ListItemModels.LinkoutItem) =
        viewer.showOfferDetail(OfferDetailsItem.Linkout(linkoutItemModel.text, linkoutItemModel.url))

    override fun showIntro() = viewer.showIntro()

    /** The page the list stopped on (counted from 1) becomes the viewer page's current page. */
    override fun trackPage(brochureId: String, currentPage: Int, publisherId: String) =
        viewer.onBrochureInitialized(currentPage - 1)

    override fun hideOffers() = viewer.hideOffers()

    override fun restoreState() = viewer.restoreStateLater()

    override fun preloadBrochure(brochureId: String) = viewer.preloadBrochure(brochureId)

    override fun showSwipeHint() = viewer.showSwipeHint()

    override fun setTitle(title: String, subtitle: CharSequence) = viewer.setTitle(title, subtitle)

    override fun showBrochureDetails(brochureId: String, publisherId: String, publisherName: String) =
        viewer.showBrochureDetails(brochureId, publisherId, publisherName)

    override fun hideKeyboard() = viewer.hideKeyboard()

    /**
     * The retry dialog and showError share the viewer's error UI.
     */
    override fun showRetryDialog() = viewer.showError()

    override fun resetViewer() = viewer.resetViewer()

    override fun showEmptyState() = viewer.showEmptyState()

    /**
     * The page's store strip takes the distance in metres, which [MapItemData] has only as text,
     * so no store is bound from here.
     */
    override fun bindStore(store: MapItemData?) = Unit

    /** The end-of-brochure events the page knows; it ignores the others. */
    override fun postEvent(onEvent: DycoEvent) {
        // ShowChevrons hands its chevrons to ShowContainer. Only three event kinds are mapped;
        // every other DycoEvent is dropped.
        when (onEvent) {
            is DycoEvent.ShowChevrons -> viewer.postEvent(InfiniteScrollEvent.ShowContainer(onEvent.chevrons))
            // LoadNextBrochure carries no data, so the request is posted with null.
            DycoEvent.LoadNextBrochure -> viewer.postEvent(InfiniteScrollEvent.NextBrochureRequested(null))
            DycoEvent.Reset -> viewer.postEvent(InfiniteScrollEvent.Reset)
            else -> Unit
        }
    }

    /**
     * The launcher inside the viewer's launcher holder is returned, not the holder itself.
     */
    override fun getLauncher(): ActivityResultLauncher<Intent> = viewer.launcher.launcher

    /**
     * Before the viewer has page bounds, callers get a new zero-size Rect instead of null.
     */
    override fun getPageBounds(): Rect = viewer.pageBounds ?: Rect()

    /**
     * Each call wraps the Brochure in a new BrochureViewModel.
     */
    override fun showBrochure(brochureViewModel: Brochure, hasOffers: Boolean) =
        viewer.showBrochure(BrochureViewModel(brochureViewModel), hasOffers)

    override fun showBrochureInfo(
        brochureId: String,
        publisherId: String,
        publisherName: String,
        publisherLogo: BrochureImage,
        hasOffers: Boolean
    ) = viewer.showBrochureInfo(brochureId, publisherId, publisherName, publisherLogo, hasOffers)

    /**
     * Only an activity that is a BrochureHost is closed; otherwise nothing happens. finishScreen,
     * by contrast, finishes any activity.
     */
    override fun close() {
        (viewer.activity as? BrochureHost)?.close()
    }

    override fun refresh() = viewer.refresh()
}
