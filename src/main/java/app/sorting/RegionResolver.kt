package app.sorting

/** Turns a [SearchRequest] into the value screens and requests carry for it. */
object RegionResolver {

    /** The sorting as a parameter value: "nearby", "popular" or "new". */
    fun toSortingParam(sorting: SearchRequest): String = sorting.name.lowercase()

    /** The shelf region a brochure was picked for under [sorting]: "shelf_nearby", "shelf_popular" or "shelf_new". */
    fun resolve(sorting: SearchRequest): String = "shelf_" + toSortingParam(sorting)
}
