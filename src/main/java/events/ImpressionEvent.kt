package events

import app.brochure7.BrochureId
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
    val advertiserId: Double?,
    val advertiserName: Double?,
) : TrackingEventSource
