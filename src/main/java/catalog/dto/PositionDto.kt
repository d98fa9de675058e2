package catalog.dto

/**
 * The value of a filter in a search request body (FilterBodyDto.value): a price range, selected
 * values or content types. Gson writes the fields of the concrete class.
 */
internal interface PositionDto
