/*
 * Only http or https addresses, in any letter case, are resolved. The installation id is fetched
 * only when {userId} occurs, and the location only when {lat} or {lng} does.
 */
package urls

import android.net.Uri
import installation.InstallationIdProvider
import location.GetLastUserLocationUseCase

/**
 * Puts the installation id ({userId}) and the user's last location ({lat}, {lng}) into an
 * address. Anything but an http(s) address resolves to null.
 */
class UrlResolverImpl(
    private val installationIdProvider: InstallationIdProvider,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
) : UrlResolver {

    override suspend fun resolve(url: String): String? {
        // A relative path has no scheme and returns null.
        val scheme = Uri.parse(url.trim()).scheme?.lowercase()
        if (scheme != "http" && scheme != "https") return null
        var resolved = url.trim()
        if (USER_ID in resolved) {
            // The id is URL-encoded, while the coordinates are put in with toString and not
            // encoded.
            resolved = resolved.replace(USER_ID, Uri.encode(installationIdProvider.getInstallationId().value))
        }
        if (LATITUDE in resolved || LONGITUDE in resolved) {
            val location = getLastUserLocationUseCase()
            resolved = resolved.replace(LATITUDE, location.lat.toString())
                .replace(LONGITUDE, location.lng.toString())
        }
        return resolved
    }

    private companion object {
        const val USER_ID = "{userId}"
        const val LATITUDE = "{lat}"
        const val LONGITUDE = "{lng}"
    }
}
