package searchmodel

import catalog.Retailer
import search.viewmodel.ContentItemState

/**
 * One page of unified search results: the found brochures and offers, the retailers they come
 * from (for the retailer filter) and the price range of the offers (for the price filter).
 */
data class SearchResults(
    val items: List<ContentItemState>,
    val retailers: List<Retailer> = emptyList(),
    val minPrice: Double? = null,
    val maxPrice: Double? = null,
)
