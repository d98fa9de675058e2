package events

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.Placement
import app.brochure7.SourceType
import feature.FeatureName
import tracking.ExternalTrackingUrl
import tracking.TrackingEventSource

/**
 * A brochure card was seen: which brochure ([engagementName]) at which [position] of how many,
 * in which feature, with its ad information and the external impression urls to call.
 */
data class ImpressionEvent(
    val engagementName: BrochureId,
    val objectId: String?,
    val sourceType: SourceType,
    val position: Int,
    val numberOfElements: Int?,
    val webLink: Boolean,
    val featureName: FeatureName,
    val featureType: FeatureName?,
    val adInfo: String?,
    val campaignID: String?,
    val searchID: String?,
    val externalTrackingUrls: List<ExternalTrackingUrl>,
    val adFormat: String?,
    val advertiserId: String?,
    val advertiserName: String?,
) : TrackingEventSource {
    /** The 1-based place of the brochure in its list. */
    val listPosition: Int get() = position

    /**
     * A brochure of a search result, seen at [listPosition]: its [description] and whether it is
     * paid for ([isPromoted]) go with the ad information, its offer label ([extraData]) as the
     * ad format.
     */
    constructor(
        id: String,
        listPosition: Int,
        description: String,
        isPromoted: Boolean,
        screenName: FeatureName,
        adFormat: AdFormat,
        placement: Placement,
        searchId: String?,
        externalTrackingUrls: List<ExternalTrackingUrl>,
        extraData: String?,
    ) : this(
        engagementName = BrochureId(id),
        objectId = id,
        sourceType = SourceType.SEARCH,
        position = listPosition,
        numberOfElements = null,
        webLink = false,
        featureName = screenName,
        featureType = null,
        adInfo = listOf(description, adFormat.name, placement.toTrackingValue(), if (isPromoted) "promoted" else "organic").joinToString("|"),
        campaignID = null,
        searchID = searchId,
        externalTrackingUrls = externalTrackingUrls,
        adFormat = extraData,
        advertiserId = null,
        advertiserName = null,
    )
}
