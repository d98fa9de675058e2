package visited

import recent.RecentBrochuresRepository

/**
 * Maps the brochures the user opened lately for display.
 */
class RecentBrochuresMapper(
    private val recentBrochuresRepository: RecentBrochuresRepository,
)
