package features

/**
 * Tells whether a feature is switched on for this installation.
 */
interface FeatureFlagResolver {
    fun isEnabled(flag: FeatureFlag): Boolean
}
