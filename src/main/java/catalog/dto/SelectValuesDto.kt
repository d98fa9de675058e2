package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The selected values of a select filter in a search request.
 */
internal data class SelectValuesDto(
    @l_2("values")
    val values: List<SelectValueDto>,
) : PositionDto

internal data class SelectValueDto(
    @l_2("value")
    val value: String,
)
