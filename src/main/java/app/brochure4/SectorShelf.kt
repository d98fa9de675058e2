package app.brochure4

import com.google.gson.annotations.SerializedName

/**
 * Answer of v5/sectorShelf: the categories (sectors) with brochures near the user.
 */
data class SectorShelf(
    @SerializedName("items") val items: List<SectorItemDto> = emptyList(),
)

data class SectorItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("image") val image: String?,
    @SerializedName("brochureCount") val brochureCount: Int,
)
