package links

/**
 * Handles the links of the cards the app shows.
 */
class LinkProcessor
