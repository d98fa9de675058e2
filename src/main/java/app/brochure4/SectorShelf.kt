package app.brochure4

import com.google.gson.annotations.SerializedName

/**
 * Answer of v5/sectorShelf: the categories (sectors) with their brochures near the user.
 */
data class SectorShelf(
    @SerializedName("items") val items: List<BrochureList> = emptyList(),
)
