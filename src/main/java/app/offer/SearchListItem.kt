package app.offer

import app.brochure7.AdFormat
import app.brochure7.BrochureImage
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.SourceType
import feature.FeatureName
import tracking.ExternalTracking

/** A row of the grouped search suggestion list: a group's header or one of its results. */
sealed class SearchListItem {

    /** The first row of a group. */
    sealed class Header : SearchListItem()

    /** The header of a group without a title: takes a row but shows nothing. */
    class EmptyHeader : Header()

    /** The header of a group: its [title], and what it saves as a favorite ([searchType], [displayText]). */
    data class GroupHeader(
        val title: String,
        val searchType: SourceType?,
        val displayText: String,
    ) : Header()

    /**
     * One result of a group, with its validity text and dates (epoch millis), its place in the
     * group ([groupPosition]) and in the whole list ([listPosition]), and the group's type and id.
     */
    data class Item(
        val id: String?,
        val title: String?,
        val previewUrl: String?,
        val image: BrochureImage?,
        val category: String?,
        val validityText: String,
        val validUntil: Long,
        val validFrom: Long,
        val offerLabel: OfferLabel?,
        val isVisible: Boolean,
        val placement: Placement?,
        val adFormat: AdFormat?,
        val formattedTitle: String,
        val featureName: FeatureName,
        val isHighlighted: Boolean,
        val externalTracking: ExternalTracking?,
        val searchType: SourceType?,
        val displayText: String,
        val isFavorite: Boolean,
        val pageCount: Int,
        val position: Int,
        val source: AdFormat?,
        val groupPosition: Int,
        val listPosition: Int,
        val groupType: String?,
        val groupId: String?,
    ) : SearchListItem()
}
