package app.brochure7

/**
 * What a search for stores inside an area looks for.
 */
sealed class StoreSearchRequest {

    /** The stores that carry the brochure [brochureId]; every store of the area while it is null. */
    data class ByBrochure(
        val brochureId: String?,
        val category: String?,
    ) : StoreSearchRequest()

    /** The stores that carry the content [query]; [queryId] names the search that asked for it. */
    data class Query(
        val query: BrochureId,
        val queryId: String?,
    ) : StoreSearchRequest()
}
