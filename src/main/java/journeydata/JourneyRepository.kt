package journeydata

/**
 * The data of the user's journey through the app.
 */
class JourneyRepository
