package com.taltatia.kaufda.navigation

import app.brochure.StoreFinderParams
import app.brochure7.BrochureId
import app.brochure7.PublisherId
import app.brochure7.StoreId
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.ParsedURL
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes
import stores.map.StoreFinderActivity

/**
 * Opens the store finder ([StoreFinderActivity]) for a [StoreFinderParams], or its route
 * "stores[/<store id>]?brochureId=..&publisherIds=..&source=..".
 */
internal class StoreFinderNavigation : NavigationRoutes {

    override fun registerRoutes(navigationGraph: NavigationGraph) {
        navigationGraph.register(
            Routes.paths(listOf(PathRule("stores"), PathRule("stores/([^/]+)"))),
            ::mapToParams,
            DeeplinkNavigation.ActivityTarget(StoreFinderActivity::class.java),
        )
    }

    private fun mapToParams(parsedUrl: ParsedURL): StoreFinderParams =
        StoreFinderParams(
            brochureId = parsedUrl.query["brochureId"]?.let(::BrochureId),
            storeId = parsedUrl.pathSegments.getOrNull(1)?.let(::StoreId),
            publisherIds = parsedUrl.query["publisherIds"]?.split(',')?.filter { it.isNotEmpty() }?.map(::PublisherId),
            source = parsedUrl.query["source"],
        )
}
