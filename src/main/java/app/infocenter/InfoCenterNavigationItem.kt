package app.infocenter

import app.brochure.SoldeRoParams
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.ParsedURL
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes
import infocenter.InformationCenterDialogFragment

/**
 * The route "infocenter?soldeRoParam=a,b" ([SoldeRoParams]): the information center of those
 * content ids, shown in the fragment host screen. Its view model reads the params from the
 * fragment's arguments.
 */
class InfoCenterNavigationItem : NavigationRoutes {

    override fun registerRoutes(navigationGraph: NavigationGraph) {
        navigationGraph.register(
            Routes.paths(listOf(PathRule("infocenter"))),
            ::mapToParams,
            DeeplinkNavigation.FragmentTarget(InformationCenterDialogFragment::class.java),
        )
    }

    private fun mapToParams(parsedUrl: ParsedURL): SoldeRoParams =
        SoldeRoParams(
            parsedUrl.query["soldeRoParam"].orEmpty().split(",").filter { it.isNotEmpty() }
        )
}
