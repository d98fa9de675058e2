package com.taltatia.kaufda.navigation

import app.brochure.SearchDestination
import com.taltatia.feature.search.view.UnifiedSearchActivity
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.ParsedURL
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes

/**
 * Opens the catalog search for "search/<query>" (the path [SearchDestination] builds), from the
 * app and from outside it.
 */
internal class CatalogNavigation : NavigationRoutes {

    override fun registerRoutes(navigationGraph: NavigationGraph) {
        val route = Routes.paths(
            listOf(
                PathRule("search/(.+)", isDetached = true),
            )
        )
        navigationGraph.register(
            route,
            ::mapSearchToParams,
            DeeplinkNavigation.ActivityTarget(UnifiedSearchActivity::class.java)
        )
    }

    /**
     * The query is the rest of the path after "search/", so a query holding a slash stays whole.
     * The path is kept as the deeplink the search was opened from.
     */
    private fun mapSearchToParams(parsedUrl: ParsedURL): SearchDestination =
        SearchDestination(
            query = parsedUrl.path.removePrefix("search/"),
            saveToHistory = parsedUrl.query["saveToHistory"] == "true",
            urlPath = parsedUrl.path,
        )
}
