package app.search

import app.domain.Store
import suggestions.SuggestedProductDto

/** A store suggested for the user's install interests. */
object SuggestedProductMapper {
    fun toStore(dto: SuggestedProductDto): Store =
        Store(id = dto.id, name = dto.name, publisherId = dto.publisherId, latitude = dto.lat, longitude = dto.lng, logo = dto.logo)
}
