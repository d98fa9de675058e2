package tracking

import feature.FeatureName

/** The screen names that analytics events carry for a feature. */
object TrackingScreenNames {

    fun screenName(feature: FeatureName): String = feature.trackingValue()

    fun getName(feature: FeatureName): String = screenName(feature)

    fun toName(feature: FeatureName): String = screenName(feature)

    fun forFeature(feature: FeatureName): String = screenName(feature)

    fun nameFor(feature: FeatureName): String = screenName(feature)

    fun screenNameOf(feature: FeatureName): String = screenName(feature)

    /** The screen name for a tracked value, e.g. a content type; unknown values stay as they are. */
    fun fromValue(value: String): String =
        FeatureName.entries.firstOrNull { it.value == value || it.name == value }?.value ?: value
}
