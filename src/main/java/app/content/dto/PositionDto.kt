package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A point on a brochure page, each coordinate a fraction of the page size (0 to 1).
 */
@Serializable
@SerialName("com.taltatia.api.content.data.model.PositionDto")
data class PositionDto(
    val x: Float,
    val y: Float,
)
