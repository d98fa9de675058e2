/*
 * Carries the parameters for opening one offer. @Parcelize generates its Parcelable code, so it
 * can travel in a Bundle or Intent.
 */
package app.imagelist

import android.os.Parcelable
import app.brochure7.OfferContext
import kotlinx.parcelize.Parcelize

@Parcelize
data class OpenOfferRequest(
    val offerContext: OfferContext,
    val source: String,
    val referrer: String,
    val latitude: Double,
    val longitude: Double,
    val brochureEngagementId: String,
) : Parcelable
