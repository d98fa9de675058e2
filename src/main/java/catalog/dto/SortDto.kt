package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * A sort order the search offers, e.g. "relevance" or "price_asc".
 */
internal data class SortDto(
    @l_2("name")
    val name: String,
    @l_2("selected")
    val selected: Boolean = false,
)
