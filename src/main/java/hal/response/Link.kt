/*
 * A single link target, read by Gson from the href key and also marked for kotlinx serialization.
 */
package hal.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Link(@SerializedName("href") val href: String)
