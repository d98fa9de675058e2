/*
 * Loads the brochure named by the brochureId argument and lists every offer of every page as one
 * row, in page order. While the rows are built, each offer is reported to the parent's
 * OfferListener as viewed, and a tap on a row reports that offer's index in the flattened list.
 * Once the rows are set, the parent's Listener is called, then the callback from setOnOffersShown.
 */
package offers

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.Placement
import brochure.viewer.BrochureRepository
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import tracking.ExternalTracking
import viewer.TextListFragment

/**
 * The offers row of the horizontal viewer's info sheet. A tap on an offer is reported to the
 * [OfferListener] (the parent page); [Listener.onOffersReady] once the row is filled.
 */
class BrochureOffersFragment : TextListFragment() {

    interface Listener {
        fun onOffersReady()
    }

    interface OfferListener {
        fun trackOfferClick(
            offerContext: OfferContext,
            name: String,
            publisherName: String?,
            position: Int,
            publisherId: String?,
            contentOrigin: String,
            externalTracking: ExternalTracking,
            source: String,
        )

        fun offerViewed(offerContext: OfferContext)
    }

    private val brochureRepository: BrochureRepository by inject()
    private var onOffersShown: (() -> Unit)? = null

    fun setOnOffersShown(listener: (() -> Unit)?) {
        onOffersShown = listener
    }

    fun showOffers() {
        // Without a brochureId argument nothing loads and no listener is called.
        val brochureId = requireArguments().getString("brochureId") ?: return
        lifecycleScope.launch {
            // Only success is handled: on failure no rows are set and no listener is called.
            brochureRepository.loadBrochure(brochureId, Placement.defaultPlacement(), null, lifecycleScope)
                .onSuccess { (brochure, _, _) ->
                    val offers = brochure.pages.flatMap { it.offers }
                    val listener = parentFragment as? OfferListener
                    setRows(
                        offers.mapIndexed { index, offer ->
                            listener?.offerViewed(offer.offerContext)
                            offer.name to {
                                // position is the index across all pages; for example, with three
                                // offers on page one, the second offer of page two is 4.
                                listener?.trackOfferClick(
                                    offer.offerContext, offer.name, offer.publisher, index,
                                    offer.publisherId?.stringId, "brochure_offers", offer.externalTracking, "offer_row",
                                )
                            }
                        },
                    )
                    (parentFragment as? Listener)?.onOffersReady()
                    onOffersShown?.invoke()
                }
        }
    }

    /**
     * Also reports the row as ready, so the parent gets onOffersReady even with no brochure to
     * load.
     */
    fun showEmpty() {
        setRows(emptyList())
        (parentFragment as? Listener)?.onOffersReady()
    }

    companion object {
        fun newInstance(brochureId: BrochureId): BrochureOffersFragment =
            BrochureOffersFragment().apply {
                arguments = Bundle().apply { putString("brochureId", brochureId.stringId) }
            }
    }
}
