/*
 * Gson-mapped description of one content entry keyed by contentId; every field is nullable and
 * defaults to null, so keys missing from the JSON leave that field null.
 */
package app.infocenter2

import com.google.gson.annotations.SerializedName as JsonName

data class SoldeRoItemDto(
    @JsonName("contentId")
    val contentId: String? = null,
    @JsonName("publisherName")
    val publisherName: String? = null,
    @JsonName("type")
    val type: String? = null,
    @JsonName("title")
    val title: String? = null,
    @JsonName("advertiser")
    val advertiser: String? = null,
    @JsonName("orderer")
    val orderer: String? = null,
    @JsonName("location")
    val location: String? = null
)
