/*
 * Serializable telephone number whose country code and number each default to null when absent
 * from input.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.TelephoneNumberDto")
data class TelephoneNumberDto(
    val countryCode: String? = null,
    val number: String? = null
)
