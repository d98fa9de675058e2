package offermodel

import android.os.Parcelable
import app.brochure7.OfferContext
import kotlinx.parcelize.Parcelize

/** What the offer details sheet of the viewer is opened with. */
@Parcelize
data class OfferDetailsArgs(
    val offerContext: OfferContext,
    val brochureSource: String,
    val referrer: String,
    val latitude: Double,
    val longitude: Double,
    val brochureEngagementId: String,
) : Parcelable

/** The rows of the offer details sheet that the viewer page acts on. */
sealed class OfferDetailsItem {
    /** A link to the retailer's page for the offer. */
    data class Linkout(val title: String, val url: String) : OfferDetailsItem()

    /** The share button row. */
    data class Buttons(val offerId: String, val shareUrl: String?) : OfferDetailsItem()
}
