package catalog

/**
 * A retailer the search results can be narrowed to; [isFavorite] marks it as chosen in the
 * retailer filter.
 */
data class Retailer(
    val id: String,
    val name: String,
    val isFavorite: Boolean = false,
) {
    val isSelected: Boolean get() = isFavorite
}
