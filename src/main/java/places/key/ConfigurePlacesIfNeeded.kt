/*
 * Reapplies the saved Places key choice by resolving the matching key and passing it to the
 * configure use case.
 */
package places.key

import app.settings.LocationSettings
import places.configure.ConfigurePlacesUseCase

class ConfigurePlacesIfNeeded(
    private val configurePlacesUseCase: ConfigurePlacesUseCase,
    private val locationSettings: LocationSettings,
    private val getKeyForPlacesUseCase: GetKeyForPlacesUseCase
) {

    suspend fun run() {
        // Null means no choice has been saved yet, so nothing is configured.
        val useTaltatiaKey = locationSettings.getAppPlacesKeyEnabled() ?: return

        val key = getKeyForPlacesUseCase.getKey(useTaltatiaKey)
        configurePlacesUseCase.configure(key)
    }
}
