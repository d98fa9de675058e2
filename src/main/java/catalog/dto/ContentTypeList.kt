package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The values of the contentType filter, as the search sends them and as a request carries them.
 */
internal data class ContentTypeList(
    @l_2("values")
    val values: MutableList<ContentTypeValue>,
) : PositionDto
