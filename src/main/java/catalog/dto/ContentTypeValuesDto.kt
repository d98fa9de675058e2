package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The content types chosen in the contentType filter of a search request.
 */
internal data class ContentTypeValuesDto(
    @l_2("values")
    val values: List<ContentTypeValue>,
) : PositionDto
