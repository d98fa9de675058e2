/*
 * Turns a Google Maps directions web URL into an in-app navigation to an external maps route. It
 * does this only when the Maps app is installed and enabled and the URL has a non-blank
 * destination query parameter. openGoogleMaps returns true only after it navigates, and false for
 * every rejected or failing case, so the caller can handle the URL another way.
 */
package app.tracking3

import android.content.pm.PackageManager
import logging.Logger
import app.util.net.UriUtils
import com.taltatia.navigation.NavigationController
import java.net.URI
import java.net.URLEncoder

internal class GoogleMapsLauncher(
    private val packageManager: PackageManager,
    private val navController: NavigationController,
) {

    fun openGoogleMaps(url: String): Boolean {
        @Suppress("TooGenericExceptionCaught")
        try {
            if (!url.contains(URL_GOOGLE_MAPS_DIRS)) {
                return false
            }
            val isGoogleMapsInstalled = try {
                val applicationInfo = packageManager.getApplicationInfo(PACKAGE_GOOGLE_MAPS, 1)
                applicationInfo.enabled
            } catch (ex: PackageManager.NameNotFoundException) {
                Logger.warn("Can't open google maps, no package installed")
                false
            }
            if (!isGoogleMapsInstalled) {
                return false
            }
            val destination = UriUtils.getQueryParam(URI(url), "destination")
                .takeIf { !it.isNullOrBlank() }

            if (destination == null) {
                return false
            }

            // The destination is URL-encoded so spaces or slashes in it stay inside one path
            // segment, e.g. "Main St 5" becomes "Main+St+5".
            val deepLinkUrl = "externalgooglemaps/${URLEncoder.encode(destination, "UTF-8")}"

            navController.navigate(
                url = deepLinkUrl,
            )

            return true
        } catch (e: Throwable) {
            Logger.error(e, "Can't open google maps, exception")
            return false
        }
    }

    private companion object {

        private const val URL_GOOGLE_MAPS_DIRS = "https://www.google.com/maps/dir"
        private const val PACKAGE_GOOGLE_MAPS = "com.google.android.apps.maps"
    }
}
