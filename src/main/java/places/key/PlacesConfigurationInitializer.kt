/*
 * Launches a coroutine that configures Places with the flag-selected key only when the flag
 * differs from the saved choice, then saves the choice.
 */
package places.key

import app.settings.LocationSettings
import features.FeatureFlag
import features.FeatureFlagResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import places.configure.ConfigurePlacesUseCase

class PlacesConfigurationInitializer(
    private val configurePlacesUseCase: ConfigurePlacesUseCase,
    private val featureFlagResolver: FeatureFlagResolver,
    private val locationSettings: LocationSettings,
    private val useCaseScope: CoroutineScope,
    private val getKeyForPlacesUseCase: GetKeyForPlacesUseCase
) {
    fun start() {
        useCaseScope.launch {
            val useTaltatiaKey = featureFlagResolver.isEnabled(FeatureFlag.UseTaltatiaGooglePlacesKey)
            val wasTaltatiaKeyUsed = locationSettings.getAppPlacesKeyEnabled()

            // The saved value may be null, so with nothing saved yet this counts as a change.
            if (useTaltatiaKey != wasTaltatiaKeyUsed) {
                val key = getKeyForPlacesUseCase.getKey(useTaltatiaKey)
                configurePlacesUseCase.configure(key)
                // Saved only after configure returns, so a throwing configure leaves the old
                // choice in place.
                locationSettings.setAppPlacesKeyEnabled(useTaltatiaKey)
            }
        }
    }
}
