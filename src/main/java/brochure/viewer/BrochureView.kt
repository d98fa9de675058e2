/*
 * Declares the brochure-level screen operations: loading, error, retry and empty states, rendering
 * the queue state, opening brochures, offers, offer locations and linkouts, and showing titles,
 * details and store data. It also hands out an activity result launcher and the page bounds, so
 * collaborators can start activities and measure pages through the view.
 */
package brochure.viewer

import android.content.Intent
import android.graphics.Rect
import androidx.activity.result.ActivityResultLauncher
import app.brochure.NextBrochuresQueue
import app.imagelist.ListItemModels
import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.GeoLocation as Coordinates
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure2.Brochure
import brochure.queue.state.BrochureQueueState
import com.taltatia.images.view.TaltatiaImageView
import app.dyco.DycoEvent
import location.UserLocation
import mapitems.MapItemData

interface BrochureView {

    fun setOffersVisible(visible: Boolean)

    fun setLoading(loading: Boolean)

    /**
     * Accepts null, so the state can be rendered before any queue state is loaded.
     */
    fun renderState(state: BrochureQueueState?)

    fun showOfferDetail()

    fun notifyBrochureChanged()

    fun showError()

    fun finishScreen()

    fun requestFocus()

    fun openBrochure(
        brochureId: String, page: Int?,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        nextBrochuresQueue: NextBrochuresQueue?
    )

    /**
     * Matches openBrochure but adds a nullable image view; both take a nullable page and queue, so
     * a brochure can open with no start page or follow-up queue.
     */
    fun openBrochureWithImage(
        brochureId: String, page: Int?,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        imageView: TaltatiaImageView?,
        nextBrochuresQueue: NextBrochuresQueue?
    )

    /**
     * publisherName and referrer are nullable, while the user location is always required.
     */
    fun openOffer(
        offerContext: OfferContext,
        brochureSource: String,
        publisherName: String?,
        userLocation: UserLocation,
        referrer: String?
    )

    /**
     * GeoLocation is imported as Coordinates; showTooltip lets the caller choose whether a tooltip
     * comes with the location.
     */
    fun openOfferLocation(
        brochureId: String,
        publisherId: String,
        location: Coordinates,
        showTooltip: Boolean
    )

    fun openLinkout(linkoutItemModel: ListItemModels.LinkoutItem)

    fun showIntro()

    fun trackPage(brochureId: String, currentPage: Int, publisherId: String)

    fun hideOffers()

    fun restoreState()

    fun preloadBrochure(brochureId: String)

    fun showSwipeHint()

    fun setTitle(title: String, subtitle: CharSequence)

    fun showBrochureDetails(brochureId: String, publisherId: String, publisherName: String)

    fun hideKeyboard()
    fun showRetryDialog()
    fun resetViewer()
    fun showEmptyState()
    fun bindStore(store: MapItemData?)
    fun postEvent(onEvent: DycoEvent)
    fun getLauncher(): ActivityResultLauncher<Intent>
    fun getPageBounds(): Rect
    fun showBrochure(brochureViewModel: Brochure, hasOffers: Boolean)
    fun showBrochureInfo(
        brochureId: String,
        publisherId: String,
        publisherName: String,
        publisherLogo: BrochureImage,
        hasOffers: Boolean
    )

    fun close()
    fun refresh()
}
