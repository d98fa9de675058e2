/*
 * Registers one main route that opens HomeActivity with NewClearTop launch mode, matched by the
 * app path home or by catalog web links. The web rules accept the bare site roots of all three
 * hosts, plus one path segment per host. On catalog-one that segment may be followed by
 * /aktuelle-Prospekte and on catalog-two by /Catalogues-en-cours, while on catalog-three it must
 * end with a slash.
 */
package com.taltatia.kaufda.navigation

import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.LaunchMode
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes
import com.taltatia.navigation.WebRule

internal class HomeNavigation : NavigationRoutes {

    override fun registerRoutes(navigationGraph: NavigationGraph) {
        val route = Routes.paths(
            listOf(
                PathRule("home"),
                WebRule(
                    listOf("www.catalog-one.example", "www.catalog-two.example", "www.catalog-three.example"),
                    "",
                    isDetached = true
                ),
                WebRule(listOf("www.catalog-one.example"), "[^/]+(/aktuelle-Prospekte)?", isDetached = true),
                WebRule(listOf("www.catalog-two.example"), "[^/]+(/Catalogues-en-cours)?", isDetached = true),
                WebRule(listOf("www.catalog-three.example"), "[^/]+/", isDetached = true)
            ),
            LaunchMode.NewClearTop,
            isMain = true
        )
        navigationGraph.register(
            route,
            DeeplinkNavigation.ActivityTarget(HomeActivity::class.java)
        )
    }
}
