package featuretoggles

import featuretoggle.FeatureToggle
import featuretoggle.FeatureToggles

/**
 * Serves every feature toggle in its default state.
 */
class DefaultFeatureToggle : FeatureToggles {
    override fun isEnabled(toggle: FeatureToggle): Boolean = toggle.isEnabledByDefault
}
