package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * The content types chosen in the contentType filter of a search request.
 */
internal data class ContentTypeValuesDto(
    @SerializedName("values")
    val values: List<ContentTypeValue>,
) : PositionDto
