package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The publisher of a search result, without images.
 */
internal data class PublisherDto(
    @l_2("id")
    val id: String,
    @l_2("name")
    val name: String,
    @l_2("type")
    val type: String,
)
