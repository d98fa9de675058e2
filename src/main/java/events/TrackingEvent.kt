package events

import analytics.ContentType
import com.taltatia.common.event.TrackingEvent as BaseTrackingEvent
import feature.FeatureName

/**
 * The user acted on a content card: [action] in [feature] on the item [itemId] at [position].
 */
data class TrackingEvent(
    val feature: FeatureName,
    val action: String,
    val position: Int,
    val itemId: String?,
    val contentType: ContentType,
) : BaseTrackingEvent()
