/*
 * Serializable contact details; telephoneNumbers defaults to null, so input may omit it.
 */
package app.content.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.taltatia.api.content.data.model.ContactDetailsDto")
data class ContactDetailsDto(
    val telephoneNumbers: List<TelephoneNumberDto>? = null
)
