package app.trackingevent

import app.trackingtype.ScreenName
import app.trackingtype.TargetType
import com.taltatia.common.event.TrackingEvent

/**
 * The user tapped a content ([contentCategory]) in [sourceCarousel] of the [screenName] screen,
 * of the brand [brandId], leading to [targetType].
 */
data class ContentClickEvent(
    val screenName: ScreenName,
    val sourceCarousel: ScreenName,
    val contentCategory: String,
    val brandId: String? = null,
    val targetType: TargetType,
) : TrackingEvent()
