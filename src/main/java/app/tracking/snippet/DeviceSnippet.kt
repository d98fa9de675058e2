package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName as l_2

/**
 * Snippet describing the device the app runs on.
 *
 * @param userLocale The locale the user chose, e.g. "de_DE"
 */
data class DeviceSnippet(
    @l_2("manufacturer") val manufacturer: String,
    @l_2("model") val model: String,
    @l_2("user_locale") val userLocale: String,
) : SnippetData("device")
