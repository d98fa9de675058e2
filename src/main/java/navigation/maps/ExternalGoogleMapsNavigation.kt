/*
 * Registers a hidden external deeplink route "externalgooglemaps/<address>" whose handler opens
 * the Google Maps app. The captured address becomes the query of a geo URI centred on the user's
 * current location. The intent starts from the request's context, or from the application context
 * when there is none.
 */
package navigation.maps

import android.content.Intent
import android.net.Uri
import com.taltatia.navigation.DeeplinkHandler
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.DeeplinkPattern
import com.taltatia.navigation.NavigationFeature
import com.taltatia.navigation.NavigationGraph
import location.GetUserLocationUseCase

class ExternalGoogleMapsNavigation(
    val getUserLocationUseCase: GetUserLocationUseCase
) : NavigationFeature {

    @Suppress("ktlint:standard:argument-list-wrapping")
    override fun registerRoutes(
        navigationGraph: NavigationGraph
    ) {
        navigationGraph.addRoute(
            deeplinkNavigation = DeeplinkNavigation.create(
                deeplinkPattern = DeeplinkPattern(
                    "externalgooglemaps/(.*)",
                    hidden = true,
                ),
                external = true,
            ),
            handler = DeeplinkHandler.Base { deeplinkRequest ->
                val geoAddress = deeplinkRequest.match.groupValues.getOrNull(1) ?: return@Base
                val userLocation = getUserLocationUseCase()
                val uri = Uri.parse("geo:${userLocation.latitude},${userLocation.longitude}?q=$geoAddress")

                Intent(Intent.ACTION_VIEW, uri)
                    .apply {
                        setPackage("com.google.android.apps.maps")
                        // Starting an activity from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only when the application
                        // context will be used.
                        if (deeplinkRequest.context == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also { intent ->
                        val context = deeplinkRequest.context ?: deeplinkRequest.applicationContext
                        context.startActivity(intent)
                    }
            }
        )
    }
}
