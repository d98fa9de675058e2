package app.trackingtype

import feature.FeatureName

/** The screen (feature) an analytics event is sent from. */
typealias ScreenName = FeatureName

/** The name the screen is tracked under. */
fun FeatureName.toTrackingName(): String = value
