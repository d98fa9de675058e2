/*
 * Serializable linkout record under a fixed serial name, with an id, an optional description and
 * position, and named links.
 */
package app.content.dto

import hal.response.Link
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.LinkoutDto")
data class LinkoutDto(
    val id: String,
    val description: String? = null,
    val position: PositionDto? = null,
    val links: Map<String, Link>,
)
