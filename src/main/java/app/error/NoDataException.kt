package app.error

/**
 * A request succeeded but there is nothing to show for it.
 */
class NoDataException(message: String? = null) : Exception(message)
