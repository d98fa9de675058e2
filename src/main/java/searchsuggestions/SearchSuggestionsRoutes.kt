/*
 * Registers the search suggestions screen with the navigation graph, so that both the bare
 * searchsuggestions deeplink and one followed by a path open SearchSuggestionsFragment without
 * login. The mapper below turns a matched URL into SearchSuggestionsParams, and the fragment reads
 * the query from those params when it starts.
 */
package searchsuggestions

import app.brochure.SearchSuggestionsParams
import brochure.viewer.QuameBexSharedHelper
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.DeeplinkPattern
import com.taltatia.navigation.DeeplinkRegistrar
import com.taltatia.navigation.DeeplinkSpec
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.ParsedURL

class SearchSuggestionsRoutes : DeeplinkRegistrar {

    override fun register(navigationGraph: NavigationGraph) {
        val allDeeplinkSpec = DeeplinkSpec.create(
            listOf(
                DeeplinkPattern("searchsuggestions"),
                DeeplinkPattern("searchsuggestions/(.*)", true),
            ),
            requiresLogin = false
        )

        val destination = NavigationGraph.Destination(
            allDeeplinkSpec,
            ::mapSearchSuggestionsDeeplinkToParams,
            DeeplinkNavigation.FragmentTarget(SearchSuggestionsFragment::class.java)
        )

        navigationGraph.destinations().add(destination)
        // The destination is also stored in destinationsByType under the params class, but only
        // when that class differs from QuameBexSharedHelper's class.
        if (SearchSuggestionsParams::class.java != QuameBexSharedHelper::class.java) {
            navigationGraph.destinationsByType()[SearchSuggestionsParams::class.java] = destination
        }
    }

    /**
     * Takes the path segment at index 1 as the query. With one segment or none, getOrNull gives
     * null and the fragment falls back to an empty query.
     */
    private fun mapSearchSuggestionsDeeplinkToParams(parsedUrl: ParsedURL): SearchSuggestionsParams {
        return SearchSuggestionsParams(
            query = parsedUrl.pathSegments.getOrNull(1)
        )
    }
}
