package app.api.model

import app.brochure7.Offer
import app.brochure7.SearchSuggestionsForTypos

/**
 * Found offers, the ids of the tags the search recognised in the query, and spelling suggestions.
 */
data class OfferSearchResult(
    val tagIds: List<String>,
    val offers: List<Offer>,
    val suggestions: List<SearchSuggestionsForTypos>,
) {
    /** The recognised tags, as the search terms of the query. */
    val searchTerms: List<String>
        get() = tagIds
}
