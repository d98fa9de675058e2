package app.cards

import android.os.Parcelable
import app.brochure7.AdFormat
import app.brochure7.BrochureItem
import app.brochure7.Placement
import kotlinx.parcelize.Parcelize
import topics.TopicItem

/** The card of an offer in a topic shelf, with where it is placed and its ad format. */
@Parcelize
data class OfferCardItem(
    val offer: BrochureItem.Offer,
    val placement: Placement,
    val format: AdFormat,
) : TopicItem, Parcelable
