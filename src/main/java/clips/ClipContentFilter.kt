package clips

/**
 * Filters the content of the saved clips the main screen shows.
 */
class ClipContentFilter
