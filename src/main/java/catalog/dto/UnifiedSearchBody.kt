package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of POST v6/contents/search.
 */
class UnifiedSearchBody internal constructor(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("query") val query: String?,
    @SerializedName("filters") internal val filters: List<FilterBodyDto>,
    @SerializedName("sorting") val sorting: List<String>,
)
