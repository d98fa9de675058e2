package app.brochure4

import app.offer.dto.ExternalTrackingDto
import com.google.gson.annotations.SerializedName

/**
 * A category of brochures as the sector shelf sends it: its id, name and brochures, each brochure
 * with its own tracking.
 */
data class BrochureList(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("brochures") val brochures: List<BrochureListEntry> = emptyList(),
)

data class BrochureListEntry(
    @SerializedName("brochure") val brochure: BrochureCategoriesDto,
    @SerializedName("externalTracking") val externalTracking: ExternalTrackingDto? = null,
)
