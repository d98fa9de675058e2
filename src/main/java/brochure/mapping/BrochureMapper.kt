/*
 * Builds a topic shelf from a brochure. Its title and subtitle come from publisher fields, with
 * fallbacks. The brochure details are copied with the given external tracking, and each item
 * becomes a card.
 */
package brochure.mapping

import android.content.Context
import app.R
import app.brochure7.AdFormat
import app.brochure7.BrochureItem
import app.brochure7.Placement
import app.cards.CoverCardItem
import app.cards.OfferCardItem
import app.content.Brochure
import app.story.ShelfItem
import tracking.ExternalTracking

class BrochureMapper(private val context: Context) {

    fun map(from: Brochure, externalTracking: ExternalTracking): ShelfItem.TopicShelf {
        // A missing or blank publisher name falls back to the default shelf title resource.
        val title = from.item.publisherName?.ifBlank { null }
            ?: context.getString(R.string.shelf_default_topic_title)
        // A missing or blank publisher ID falls back to the preview image value.
        val subtitle = from.item.publisherId?.ifBlank { null } ?: from.item.previewImage
        val brochureDetails = from.item.copy(externalTracking = externalTracking)
        // Each card gets its own newly created placement.
        val items = from.items.map {
            when (it) {
                is BrochureItem.FullCoverBrochure -> {
                    CoverCardItem(it, Placement.PlacementFactory.create(), AdFormat.BrochureCardCover)
                }
                is BrochureItem.Offer -> {
                    OfferCardItem(
                        it,
                        Placement.PlacementFactory.create(),
                        AdFormat.OfferCard
                    )
                }
            }
        }.toList()
        // The final false is passed unchanged for every shelf built here.
        return ShelfItem.TopicShelf(brochureDetails, items, title, subtitle, false)
    }
}
