package app.infocenter2

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Answer of POST v1/informationCenterDetails.
 */
data class SoldeRoResponse(
    @JsonName("items")
    val items: List<SoldeRoItemDto> = emptyList()
)
