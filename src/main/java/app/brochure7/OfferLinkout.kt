/*
 * Parcelable holder for a url with a required label and an optional description.
 */
package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OfferLinkout(
    val url: String,
    val label: String,
    val description: String?
) : Parcelable
