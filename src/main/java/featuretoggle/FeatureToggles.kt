package featuretoggle

/**
 * Tells whether a [FeatureToggle] is switched on.
 */
interface FeatureToggles {
    fun isEnabled(toggle: FeatureToggle): Boolean
}
