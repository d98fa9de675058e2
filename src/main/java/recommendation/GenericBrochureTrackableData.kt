/*
 * Adapts one search-result brochure into impression-tracking data. It takes its values from the
 * brochure, its list position and the current search id. Every property is a getter, so each read
 * builds a fresh value.
 */
package recommendation

import app.brochure.toTrackingName
import brochure.BrochureItem
import events.ImpressionEvent
import feature.FeatureName
import tracking.TrackingScreenNames
import search.SearchIdManager
import tracking.impression.view.TrackableData

/**
 * This class is used to track a Brochure that uses a [BrochureItem.Brochure]'s id as a unique identifier.
 */
data class GenericBrochureTrackableData(
    private val genericBrochure: BrochureItem.Brochure,
    private val searchIdManager: SearchIdManager,
    private val position: Int
) : TrackableData<ImpressionEvent> {
    /**
     * The search id is read from the manager on each access, so it reflects the manager's state
     * when read.
     */
    override val item: ImpressionEvent
        get() = ImpressionEvent(
            id = genericBrochure.brochureId,
            listPosition = position,
            description = genericBrochure.description,
            isPromoted = genericBrochure.isPromoted,
            screenName = FeatureName.SearchResults,
            adFormat = genericBrochure.adFormat,
            placement = genericBrochure.placement,
            searchId = searchIdManager.searchId,
            externalTrackingUrls = genericBrochure.tracking.externalTrackingUrls,
            extraData = genericBrochure.offerLabel?.toTrackingName()
        )

    /**
     * This uses the brochure's id, not the brochureId used in item. With id "42" at position 3,
     * the key ends in "-brochure-42-3".
     */
    override val trackingId: String
        get() = "${TrackingScreenNames.forFeature(FeatureName.SearchResults)}-brochure-${genericBrochure.id}-$position"

    /**
     * Calls item twice, building two ImpressionEvents per map, to read the list position and ad
     * format.
     */
    override val trackingData: Map<String, String>
        get() = mapOf(
            "title" to genericBrochure.title,
            "brochureId" to genericBrochure.brochureId,
            "publisher" to genericBrochure.publisher,
            "listPosition" to item.listPosition.toString(),
            "adFormat" to item.adFormat.toString()
        )
}
