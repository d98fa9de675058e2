/*
 * Serializable wire shape of one weekly opening window, its bounds given as minutes past midnight.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.RegularOpeningHoursDto")
data class RegularOpeningHoursDto(
    val dayOfWeek: Int,
    val minutesFrom: Int,
    val minutesTo: Int,
)
