package com.taltatia.kaufda.navigation

import app.brochure.LinkoutDestination
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes

/**
 * Opens the in-app web page ([WebActivity]) for a [LinkoutDestination], or its route
 * "linkout/<page type>?link=...&title=...".
 */
internal class WebNavigation : NavigationRoutes {

    override fun registerRoutes(navigationGraph: NavigationGraph) {
        val pageTypes = LinkoutDestination.WebPageType.entries.joinToString("|") { it.name }
        navigationGraph.register(
            Routes.paths(listOf(PathRule("${LinkoutDestination.FEATURE_PATH}/($pageTypes)"))),
            LinkoutDestination::fromUrl,
            DeeplinkNavigation.ActivityTarget(WebActivity::class.java),
        )
    }
}
