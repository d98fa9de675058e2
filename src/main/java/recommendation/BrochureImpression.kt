package recommendation

import app.brochure.toTrackingName
import brochure.BrochureItem
import events.ImpressionEvent
import feature.FeatureName
import tracking.TrackingScreenNames
import tracking.impression.ImpressionTracker
import tracking.impression.view.TrackableData

/**
 * The impression of a recommended [brochure] card on the empty search result, at the 1-based
 * [position], for the [impressionTracker] the card is reported to. There is no search id: the
 * search found nothing.
 */
data class BrochureImpression(
    private val brochure: BrochureItem.Brochure,
    val impressionTracker: ImpressionTracker,
    private val position: Int,
) : TrackableData<ImpressionEvent> {

    override val item: ImpressionEvent
        get() = ImpressionEvent(
            id = brochure.brochureId,
            listPosition = position,
            description = brochure.description,
            isPromoted = brochure.isPromoted,
            screenName = FeatureName.SearchResults,
            adFormat = brochure.adFormat,
            placement = brochure.placement,
            searchId = null,
            externalTrackingUrls = brochure.tracking.externalTrackingUrls,
            extraData = brochure.offerLabel?.toTrackingName(),
        )

    override val trackingId: String
        get() = "${TrackingScreenNames.forFeature(FeatureName.SearchResults)}-recommended-${brochure.id}-$position"

    override val trackingData: Map<String, String>
        get() = mapOf(
            "title" to brochure.title,
            "brochureId" to brochure.brochureId,
            "publisher" to brochure.publisher,
            "listPosition" to position.toString(),
        )
}
