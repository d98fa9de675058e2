/*
 * Describes one store as decoded by kotlinx.serialization; properties with default values may be
 * missing from the input, while the others must be present.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The input key images fills storeImages.
 */
@Serializable
@SerialName("com.taltatia.api.content.data.model.StoreDto")
data class StoreDto(
    val id: String,
    val lat: Double,
    val lng: Double,
    val city: String,
    val street: String,
    val streetNumber: String? = null,
    val zip: String,
    val name: String? = null,
    val publisher: PublisherDto? = null,
    val openingHours: OpeningHoursDto,
    val contactDetails: ContactDetailsDto,
    @SerialName("images")
    val storeImages: List<MediaDto>,
    val hasContent: Boolean = false,
    val additionalInformation: String? = null,
    val sector: SectorDto? = null,
)
