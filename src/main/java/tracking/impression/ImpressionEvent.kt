package tracking.impression

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureType
import app.brochure7.Placement
import app.brochure7.PublisherId
import feature.FeatureName
import tracking.ExternalTrackingUrl
import tracking.TrackingEventSource

/**
 * A brochure was seen: which brochure ([traceId]) at which 1-based [location] of the list, whose
 * it is, in which feature ([source]) and how it was shown, the third-party impression urls to
 * call, its badge and the position of its closest store, if known.
 */
data class ImpressionEvent(
    val traceId: BrochureId,
    val referenceId: String?,
    val location: Int,
    val publisherId: PublisherId,
    val isDynamic: Boolean,
    val source: FeatureName,
    val contentType: BrochureType?,
    val format: AdFormat,
    val viewType: Placement,
    val externalTracking: List<ExternalTrackingUrl>,
    val badge: String?,
    val latitude: Double?,
    val longitude: Double?,
) : TrackingEventSource
