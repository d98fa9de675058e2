package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet describing the device the app runs on.
 *
 * @param userLocale The locale the user chose, e.g. "de_DE"
 */
data class DeviceSnippet(
    @SerializedName("manufacturer") val manufacturer: String,
    @SerializedName("model") val model: String,
    @SerializedName("user_locale") val userLocale: String,
) : SnippetData("device")
