/*
 * Builds outgoing FilterBodyDto request bodies from domain FilterParameter values, choosing the
 * shape of the value by the parameter's kind.
 */
package catalog.dto

import catalog.ContentType
import catalog.FilterParameter

/**
 * Produces the same strings that FilterDto reads back, "offer" and "brochure".
 */
internal fun ContentType.toContentTypeValue(): ContentTypeValue = when (this) {
    ContentType.OFFER -> ContentTypeValue("offer")
    ContentType.BROCHURE -> ContentTypeValue("brochure")
}

internal fun FilterParameter.toFilterBody(): FilterBodyDto {
    val filterName = name
    // Select becomes a SelectValuesDto, Range a PriceValue and Kinds a ContentTypeValuesDto. Each
    // result is passed as FilterBodyDto's PositionDto value.
    val filterValue = when (this) {
        is FilterParameter.Select -> {
            val values = values.map { SelectValueDto(it.value) }
            SelectValuesDto(values)
        }

        is FilterParameter.Range -> {
            PriceValue(
                max = max,
                min = min
            )
        }

        is FilterParameter.Kinds -> {
            val values = values.map { it.toContentTypeValue() }
            ContentTypeValuesDto(values)
        }
    }
    return FilterBodyDto(
        name = filterName,
        value = filterValue
    )
}
