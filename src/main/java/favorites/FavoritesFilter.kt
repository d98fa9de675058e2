package favorites

/**
 * A filter chip of the favorites list: [id] of what it filters by, its label ([name], null for
 * "all") and whether it is selected.
 */
data class FavoritesFilter(
    val id: String,
    val name: String?,
    val isActive: Boolean,
)
