package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * One content type of the contentType filter: "offer" or "brochure".
 */
internal data class ContentTypeValue(
    @SerializedName("value")
    val value: String,
)
