package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * brochureId is required; position and type default to null.
 */
data class OfferContainerDto(
    @SerializedName("id") var brochureId: String,
    @SerializedName("page") var position: OfferPositionDto? = null,
    @SerializedName("type") var type: String? = null
)

/** The offer's page and area, under the name the mappers use. */
val OfferContainerDto.page: OfferPositionDto? get() = position
