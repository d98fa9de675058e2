package hal.response

import com.google.gson.annotations.SerializedName as l_2
import kotlinx.serialization.Serializable

/**
 * href is required and non-null, with no default value.
 */
@Serializable
data class Link(@l_2("href") val href: String)
