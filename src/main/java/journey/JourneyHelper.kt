package journey

/**
 * The steps of the user's journey that the [JourneyCoordinator] goes through.
 */
class JourneyHelper
