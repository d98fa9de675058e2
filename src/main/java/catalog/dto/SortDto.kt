package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * A sort order the search offers, e.g. "relevance" or "price_asc".
 */
internal data class SortDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("selected")
    val selected: Boolean = false,
)
