package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet describing the installed app.
 *
 * @param name The app's package name
 * @param version The version name, e.g. "24.3.0"
 * @param versionCode The version code
 */
data class AppSnippet(
    @SerializedName("name") val name: String,
    @SerializedName("version") val version: String,
    @SerializedName("version_code") val versionCode: Long,
) : SnippetData("app")
