package search

import app.brochure7.OfferId
import app.brochure7.SearchSuggestionsForTypos

/**
 * One page of an offer search: the ids of the found offers and the offers themselves in the same
 * order, the tags the search recognised in the query, and spelling suggestions.
 */
data class OfferSearchResult(
    val offerIds: List<OfferId>,
    val tags: List<String>,
    val items: List<OfferSearchItem>,
    val suggestions: List<SearchSuggestionsForTypos>,
)
