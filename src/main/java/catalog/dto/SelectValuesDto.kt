package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * The selected values of a select filter in a search request.
 */
internal data class SelectValuesDto(
    @SerializedName("values")
    val values: List<SelectValueDto>,
) : PositionDto

internal data class SelectValueDto(
    @SerializedName("value")
    val value: String,
)
