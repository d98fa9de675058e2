package events

import app.brochure7.BrochureAction
import com.taltatia.common.event.TrackingEvent
import feature.FeatureName

/**
 * The user moved on from [featureName] through [screenName] (a screen, a button or a link),
 * reported with how they did it.
 */
data class NavigationTrackingEvent(
    val featureName: FeatureName,
    val screenName: String,
    val action: BrochureAction = BrochureAction.Click,
) : TrackingEvent()
