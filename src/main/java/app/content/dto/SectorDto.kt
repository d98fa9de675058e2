/*
 * Serializable sector payload that carries only its list of image media.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.SectorDto")
data class SectorDto(val images: List<MediaDto>)
