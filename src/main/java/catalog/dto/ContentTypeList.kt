package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * The values of the contentType filter, as the search sends them and as a request carries them.
 */
internal data class ContentTypeList(
    @SerializedName("values")
    val values: MutableList<ContentTypeValue>,
) : PositionDto
