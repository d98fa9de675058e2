package app.shelf.model

import app.offer.dto.ExternalTrackingDto

/**
 * One shelf of the home feed (v5/shelf) as ShelfContentDeserializer builds it: its type and
 * placement, the content model picked by the type (null for unknown or broken shelves) and its
 * external tracking.
 */
data class ShelfContent(
    val contentType: String,
    val placement: String?,
    val contentModel: ShelfContentModel?,
    val externalTracking: ExternalTrackingDto,
)
