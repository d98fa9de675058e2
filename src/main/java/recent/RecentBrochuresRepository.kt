package recent

/**
 * The brochures the user opened lately; the recent-brochures mapper reads them.
 */
class RecentBrochuresRepository
