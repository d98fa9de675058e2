package story

import feature.FeatureName
import tracking.TrackingEventSource

/**
 * An impression of an element of the [featureName] screen (a carousel shown to the user), as the
 * impression tracker reports it.
 */
open class BaseStoryView(val featureName: FeatureName) : TrackingEventSource
