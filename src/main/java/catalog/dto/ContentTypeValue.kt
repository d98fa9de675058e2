package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * One content type of the contentType filter: "offer" or "brochure".
 */
internal data class ContentTypeValue(
    @l_2("value")
    val value: String,
)
