package catalog.dto

import catalog.SortOrder

/**
 * The sort string of a search request ("field,direction") for a sort order; relevance when the
 * search offers no sorting.
 */
internal object SortOptionMapper {
    fun toBodyDto(sort: SortOrder): String = when (sort) {
        SortOrder.NEARBY -> "distance,asc"
        SortOrder.PRICE_ASC -> "price,asc"
        SortOrder.PRICE_DESC -> "price,desc"
        SortOrder.NEW -> "publishedFrom,desc"
        SortOrder.EXPIRE_SOON -> "validUntil,asc"
        SortOrder.NOT_VISIBLE -> "relevance"
    }
}
