/*
 * Serializable wire model of a brochure; the class's SerialName sets the name used as its
 * polymorphic type discriminator.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.BrochureDto")
data class BrochureDto(
    val contentId: String,
    val id: String
)
