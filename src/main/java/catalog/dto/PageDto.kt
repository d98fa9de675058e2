package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The brochure page an offer of a search result sits on.
 */
internal data class PageDto(
    @l_2("number")
    val number: Int,
)
