/*
 * Lets one object stand in wherever any of the three view interfaces is expected, while the actual
 * work lands on two separate views. It keeps no state of its own: every method makes a single call
 * on one delegate, and the two getters return that call's result. Because calls pass straight
 * through, any ordering the delegates rely on must be kept by the caller.
 */
package brochure.viewer

import android.content.Intent
import android.graphics.Rect
import androidx.activity.result.ActivityResultLauncher
import com.taltatia.images.view.TaltatiaImageView
import app.brochure.NextBrochuresQueue
import app.brochure2.Brochure
import app.brochure2.OverlayOffer
import app.brochure7.GeoLocation as Coordinates
import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure7.AdFormat
import app.imagelist.ListItemModels
import brochure.queue.state.BrochureQueueState
import mapitems.MapItemData
import location.UserLocation
import app.dyco.DycoEvent

/**
 * Implements three view interfaces and routes each call to exactly one of the two delegates,
 * unchanged and never to both. Screen-level calls go to brochureScreenView; page and overlay calls
 * go to quameBexView.
 */
class BrochureViewForwarder(
    private val brochureScreenView: BrochureView,
    private val quameBexView: BrochurePagesView
) : BrochurePagesView, BrochureView, BrochureScreen {

    /**
     * Clippings are both shown and cleared through quameBexView, so both ends of that cycle stay
     * on the same delegate.
     */
    override fun showClippings(clippings: List<OverlayOffer>) {
        quameBexView.showClippings(clippings)
    }

    /**
     * Loading is switched on through brochureScreenView, but hideLoading goes to quameBexView, so
     * these two calls reach different delegates.
     */
    override fun setLoading(loading: Boolean) {
        brochureScreenView.setLoading(loading)
    }

    override fun openOffer(
        offerContext: OfferContext,
        brochureSource: String,
        publisherName: String?,
        userLocation: UserLocation,
        referrer: String?
    ) {
        // Arguments go across by position. publisherName and referrer are both String?, so if the
        // delegate's parameter order changed, the call would still compile and the two values
        // would be swapped.
        brochureScreenView.openOffer(
            offerContext,
            brochureSource,
            publisherName,
            userLocation,
            referrer
        )
    }

    override fun showError() {
        brochureScreenView.showError()
    }

    override fun showBrochureInfo(
        brochureId: String,
        publisherId: String,
        publisherName: String,
        publisherLogo: BrochureImage,
        hasOffers: Boolean
    ) {
        brochureScreenView.showBrochureInfo(
            brochureId,
            publisherId,
            publisherName,
            publisherLogo,
            hasOffers
        )
    }

    override fun close() {
        brochureScreenView.close()
    }

    /**
     * A null state is passed on unchanged; what null means is decided by brochureScreenView.
     */
    override fun renderState(state: BrochureQueueState?) {
        brochureScreenView.renderState(state)
    }

    override fun setOffersVisible(visible: Boolean) {
        brochureScreenView.setOffersVisible(visible)
    }

    override fun trackPage(brochureId: String, currentPage: Int, publisherId: String) {
        brochureScreenView.trackPage(brochureId, currentPage, publisherId)
    }

    override fun clearClippings() {
        quameBexView.clearClippings()
    }

    /**
     * The two empty cases are split: the screen-wide empty state goes to brochureScreenView, while
     * showEmptyOffers goes to quameBexView.
     */
    override fun showEmptyState() {
        brochureScreenView.showEmptyState()
    }

    override fun scrollToPage(page: Int, animated: Boolean) {
        quameBexView.scrollToPage(page, animated)
    }

    override fun finishScreen() {
        brochureScreenView.finishScreen()
    }

    override fun showBrochureDetails(brochureId: String, publisherId: String, publisherName: String) {
        brochureScreenView.showBrochureDetails(brochureId, publisherId, publisherName)
    }

    override fun showRetryDialog() {
        brochureScreenView.showRetryDialog()
    }

    override fun showOverlay(
        brochureViewModel: Brochure,
        page: Int,
        clippedOffers: List<OverlayOffer>,
        hasOffers: Boolean,
        offerId: String?,
        nextBrochuresQueue: NextBrochuresQueue?
    ) {
        // Named arguments bind by parameter name, so this call stays correct even if the parameter
        // order of the delegate's showOverlay changes, unlike the positional calls elsewhere.
        quameBexView.showOverlay(
            brochureViewModel = brochureViewModel,
            page = page,
            clippedOffers = clippedOffers,
            hasOffers = hasOffers,
            offerId = offerId,
            nextBrochuresQueue = nextBrochuresQueue
        )
    }

    override fun hideLoading() {
        quameBexView.hideLoading()
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        quameBexView.setSwipeEnabled(enabled)
    }

    override fun resetViewer() {
        brochureScreenView.resetViewer()
    }

    override fun postEvent(onEvent: DycoEvent) {
        brochureScreenView.postEvent(onEvent)
    }

    /**
     * Returns the launcher exactly as brochureScreenView hands it back, with no caching here, so
     * each call asks the delegate again.
     */
    override fun getLauncher(): ActivityResultLauncher<Intent> {
        return brochureScreenView.getLauncher()
    }

    /**
     * Also asks brochureScreenView on every call. The Rect reference is returned as received, so a
     * caller that mutates it mutates whatever object the delegate returned.
     */
    override fun getPageBounds(): Rect {
        return brochureScreenView.getPageBounds()
    }

    /**
     * Overlay offers are shown, added and removed through quameBexView only, the same delegate
     * that handles showOverlay and hideOverlay.
     */
    override fun showOverlayOffer(overlayOfferViewModel: OverlayOffer) {
        quameBexView.showOverlayOffer(overlayOfferViewModel)
    }

    override fun hideOverlay() {
        quameBexView.hideOverlay()
    }

    override fun showEmptyOffers() {
        quameBexView.showEmptyOffers()
    }

    override fun openBrochure(
        brochureId: String,
        page: Int?,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        nextBrochuresQueue: NextBrochuresQueue?
    ) {
        // Nine arguments go by position. sourceType, sourceElement and sourceFeature are all
        // String, so reordering those parameters in the delegate would compile and silently swap
        // them; this order must match the interface.
        brochureScreenView.openBrochure(
            brochureId,
            page,
            isDynamic,
            sourceType,
            sourceElement,
            sourceFeature,
            sourcePlacement,
            sourceAdFormat,
            nextBrochuresQueue
        )
    }

    override fun openBrochureWithImage(
        brochureId: String,
        page: Int?,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        imageView: TaltatiaImageView?,
        nextBrochuresQueue: NextBrochuresQueue?
    ) {
        // Uses the same positional order as openBrochure, with imageView placed before the queue;
        // a null imageView is forwarded as is.
        brochureScreenView.openBrochureWithImage(
            brochureId,
            page,
            isDynamic,
            sourceType,
            sourceElement,
            sourceFeature,
            sourcePlacement,
            sourceAdFormat,
            imageView,
            nextBrochuresQueue
        )
    }

    override fun openLinkout(linkoutItemModel: ListItemModels.LinkoutItem) {
        brochureScreenView.openLinkout(linkoutItemModel)
    }

    override fun hideOffers() {
        brochureScreenView.hideOffers()
    }

    override fun showOfferDetail() {
        brochureScreenView.showOfferDetail()
    }

    override fun notifyBrochureChanged() {
        brochureScreenView.notifyBrochureChanged()
    }

    override fun requestFocus() {
        brochureScreenView.requestFocus()
    }

    override fun hideKeyboard() {
        brochureScreenView.hideKeyboard()
    }

    /**
     * location has the GeoLocation type under its import alias Coordinates and reaches
     * brochureScreenView unchanged.
     */
    override fun openOfferLocation(brochureId: String, publisherId: String, location: Coordinates, showTooltip: Boolean) {
        brochureScreenView.openOfferLocation(brochureId, publisherId, location, showTooltip)
    }

    override fun showIntro() {
        brochureScreenView.showIntro()
    }

    /**
     * onFinished is never invoked here; whether and when it runs is up to quameBexView, and a null
     * callback is passed through.
     */
    override fun showPreviewImage(previewImageUrl: String?, transitionName: String?, onFinished: (() -> Unit)?) {
        quameBexView.showPreviewImage(previewImageUrl, transitionName, onFinished)
    }

    override fun restoreState() {
        brochureScreenView.restoreState()
    }

    override fun addOverlayOffer(overlayOfferViewModel: OverlayOffer) {
        quameBexView.addOverlayOffer(overlayOfferViewModel)
    }

    override fun preloadBrochure(brochureId: String) {
        brochureScreenView.preloadBrochure(brochureId)
    }

    override fun setTitle(title: String, subtitle: CharSequence) {
        brochureScreenView.setTitle(title, subtitle)
    }

    override fun bindStore(store: MapItemData?) {
        brochureScreenView.bindStore(store)
    }

    override fun showBrochure(brochureViewModel: Brochure, hasOffers: Boolean) {
        brochureScreenView.showBrochure(brochureViewModel, hasOffers)
    }

    override fun refresh() {
        brochureScreenView.refresh()
    }

    override fun removeOverlayOffer(overlayOfferViewModel: OverlayOffer) {
        quameBexView.removeOverlayOffer(overlayOfferViewModel)
    }

    /**
     * URLs go to quameBexView, whereas openLinkout and openOffer go to brochureScreenView.
     */
    override fun openUrl(url: String) {
        quameBexView.openUrl(url)
    }

    /**
     * The swipe hint is shown through brochureScreenView, while swiping itself is enabled or
     * disabled through quameBexView.
     */
    override fun showSwipeHint() {
        brochureScreenView.showSwipeHint()
    }
}
