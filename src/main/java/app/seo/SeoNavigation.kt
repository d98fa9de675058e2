package app.seo

import app.deeplink2.DeepLinkResolver
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.Routes
import com.taltatia.navigation.WebRule

/**
 * Web links on the catalog hosts that no other route answers (the sites' SEO pages): the page's
 * app link opens the matching screen; a page without one opens the home screen. Registered after
 * the other routes, so it only gets the links they leave.
 */
class SeoNavigation(private val deepLinkResolver: DeepLinkResolver) : NavigationRoutes {

    override fun registerRoutes(navigationGraph: NavigationGraph) {
        navigationGraph.register(
            Routes.web(WebRule(HOSTS, ".+", isDetached = true)),
            SeoDeeplinkHandler(deepLinkResolver) { request -> request.navigator.navigate(HOME_ROUTE) },
        )
    }

    private companion object {
        val HOSTS = listOf("www.catalog-one.example", "www.catalog-two.example", "www.catalog-three.example")
        const val HOME_ROUTE = "home"
    }
}
