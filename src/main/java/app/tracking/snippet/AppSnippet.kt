package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName as l_2

/**
 * Snippet describing the installed app.
 *
 * @param name The app's package name
 * @param version The version name, e.g. "24.3.0"
 * @param versionCode The version code
 */
data class AppSnippet(
    @l_2("name") val name: String,
    @l_2("version") val version: String,
    @l_2("version_code") val versionCode: Long,
) : SnippetData("app")
