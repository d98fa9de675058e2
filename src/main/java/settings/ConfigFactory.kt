package settings

import neighbourhood.NeighbourhoodRepository

/**
 * Builds the app's configuration from the settings in [NeighbourhoodRepository].
 */
class ConfigFactory(
    private val neighbourhoodRepository: NeighbourhoodRepository,
)
