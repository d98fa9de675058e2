package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * brochureId is required; position and type default to null.
 */
data class OfferContainerDto(
    @l_2("id") var brochureId: String,
    @l_2("page") var position: OfferPositionDto? = null,
    @l_2("type") var type: String? = null
)

/** The offer's page and area, under the name the mappers use. */
val OfferContainerDto.page: OfferPositionDto? get() = position
