package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The publishers the publisher filter offers.
 */
internal data class PublisherValuesDto(
    @l_2("values")
    val values: List<PublisherValueDto>,
)

internal data class PublisherValueDto(
    @l_2("id")
    val id: String,
    @l_2("name")
    val name: String,
)
