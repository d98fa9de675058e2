package app.text

/**
 * A title shown over the map, e.g. the name of the searched publisher.
 */
data class Title(val text: String)
