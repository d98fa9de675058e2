/*
 * Describes an offer drawn over a page as a rectangle given by x, y, width and height, together
 * with its publisher and external tracking data. @Parcelize generates the parcel code, and the
 * data class supplies equality, hashing and copy.
 */
package app.brochure2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.brochure7.OfferContext
import app.brochure7.PublisherId
import tracking.ExternalTracking

@Parcelize
data class OverlayOffer(
    val offerContext: OfferContext,
    val name: String,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val publisher: String,
    val publisherId: PublisherId?,
    val externalTracking: ExternalTracking
) : Parcelable {
    /**
     * This replaces the generated data-class toString, so the printed label differs from the class
     * name.
     */
    override fun toString(): String {
        return "OverlayOfferViewModel(offerContext=$offerContext, name=$name, x=$x, y=$y, width=$width, height=$height, publisher=$publisher, publisherId=$publisherId, externalTracking=$externalTracking)"
    }
}
