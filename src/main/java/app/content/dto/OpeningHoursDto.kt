/*
 * Serializable opening-hours record under a fixed serial name, whose regular and special lists may
 * each be absent.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.OpeningHoursDto")
data class OpeningHoursDto(
    val regularOpeningHours: List<RegularOpeningHoursDto>? = null,
    val specialOpeningHours: List<SpecialOpeningHoursDto>? = null,
)
