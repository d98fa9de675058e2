package journey

import journeydata.JourneyRepository
import resources.ResourceProvider

/**
 * Leads the user through the steps of the journey.
 */
class JourneyCoordinator(
    private val resourceProvider: ResourceProvider,
    private val journeyRepository: JourneyRepository,
    private val journeyHelper: JourneyHelper,
)
