package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * The brochure page an offer of a search result sits on.
 */
internal data class PageDto(
    @SerializedName("number")
    val number: Int,
)
