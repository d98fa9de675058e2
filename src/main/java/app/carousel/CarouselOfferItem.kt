package app.carousel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import topics.TopicItem

/**
 * An offer in the carousel of a topic shelf, shown on [page] of its brochure. [price] is null for
 * offers without a price.
 */
@Parcelize
data class CarouselOfferItem(
    val offerId: String,
    val brochureId: String,
    val publisherId: String,
    val name: String,
    val imageUrl: String,
    val page: Int,
    val isDynamic: Boolean,
    val price: Double?,
    val currencyCode: String,
    val link: String?,
) : TopicItem, Parcelable
