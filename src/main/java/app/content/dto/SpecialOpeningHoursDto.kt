/*
 * Serializable one-date exception to regular hours; optional fields left out of the payload decode
 * to null, and the mapper reads a null closed as open.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.SpecialOpeningHoursDto")
data class SpecialOpeningHoursDto(
    val date: String, // date-only ISO
    val minutesFrom: Int? = null,
    val minutesTo: Int? = null,
    val closed: Boolean? = null,
    val description: String? = null,
)
