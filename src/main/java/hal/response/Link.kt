package hal.response

import c5.l_2
import kotlinx.serialization.Serializable

/**
 * href is required and non-null, with no default value.
 */
@Serializable
data class Link(@l_2("href") val href: String)
