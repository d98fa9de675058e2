package app.api.model

/**
 * What the shelf request tells the server about the user: per kind (e.g. "favorites"), the ids.
 */
data class UserState(
    val values: Map<String, List<String>>,
)
