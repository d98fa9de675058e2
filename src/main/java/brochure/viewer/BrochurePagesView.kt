/*
 * Declares the page-level view operations of a brochure pager: toggling swipe, showing a preview
 * image, scrolling to a page, and showing, adding or removing overlay offers and clippings.
 * BrochureScreen combines it with BrochureView.
 */
package brochure.viewer

import app.brochure.NextBrochuresQueue
import app.brochure2.Brochure
import app.brochure2.OverlayOffer

interface BrochurePagesView {

    fun setSwipeEnabled(enabled: Boolean)

    /**
     * onFinished defaults to null, so callers may leave out the completion callback; the
     * presenter's variant of this method requires one.
     */
    fun showPreviewImage(previewImageUrl: String?, transitionName: String?, onFinished: (() -> Unit)? = null)

    fun showOverlayOffer(overlayOfferViewModel: OverlayOffer)

    fun showOverlay(
        brochureViewModel: Brochure, page: Int,
        clippedOffers: List<OverlayOffer>,
        hasOffers: Boolean,
        offerId: String?, nextBrochuresQueue: NextBrochuresQueue?
    )

    fun scrollToPage(page: Int, animated: Boolean)

    fun addOverlayOffer(overlayOfferViewModel: OverlayOffer)
    fun hideOverlay()
    fun hideLoading()
    fun showClippings(clippings: List<OverlayOffer>)
    fun openUrl(url: String)
    fun removeOverlayOffer(overlayOfferViewModel: OverlayOffer)
    fun showEmptyOffers()
    fun clearClippings()
}
