/*
 * Serializable media record under a fixed serial name, with a URL, a size string and an optional
 * type.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.MediaDto")
data class MediaDto(
    val url: String,
    val size: String,
    val type: String? = null,
)
