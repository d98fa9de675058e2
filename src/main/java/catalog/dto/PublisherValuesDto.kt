/*
 * Gson shapes for the publishers the filter offers: a wrapper list and its id and name entries.
 */
package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * The publishers the publisher filter offers.
 */
internal data class PublisherValuesDto(
    @SerializedName("values")
    val values: List<PublisherValueDto>,
)

/**
 * One offered publisher: its id and the name shown.
 */
internal data class PublisherValueDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
)
