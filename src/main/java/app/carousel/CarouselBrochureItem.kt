package app.carousel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import topics.TopicItem

/** A brochure cover in the carousel of a topic shelf. */
@Parcelize
data class CarouselBrochureItem(
    val brochureId: String,
    val publisherName: String,
    val imageUrl: String,
    val isDynamic: Boolean,
) : TopicItem, Parcelable
