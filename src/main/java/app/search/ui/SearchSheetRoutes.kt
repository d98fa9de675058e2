/*
 * Registers deeplink paths with the navigation graph. Each path is paired with a bottom sheet
 * fragment and, for most, with a function that turns the parsed URL's query into the sheet's
 * argument. Query values are compared with enum names exactly, and a missing or unknown value
 * falls back to a default instead of failing.
 */
package app.search.ui

import app.brochure.CategoryNavigation
import app.brochure.ContentFilterState
import app.brochure.MoreAboutSearchParams
import app.brochure.NearbyNavigation
import app.brochure.RetailerFilterState
import catalog.ContentFilter
import catalog.SortType
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.ParsedURL
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes

/**
 * The sheets the unified search opens (FilterChipClickHandler, IntroBottomSheetHandler): the
 * content type sheet ("contentFilter?selected=ALL", [ContentFilterState]), the sort sheet
 * ("sortFilter?selected=NEARBY", [NearbyNavigation]), the search intro ("searchintro") and the
 * price filter intro ("priceFilterIntro"), "more about search" ("moreaboutsearch", [MoreAboutSearchParams],
 * which explains the search as the intro does), the price sheet ("priceFilter?filter=ALL",
 * [CategoryNavigation]) and the retailer sheet ("retailerFilter?retailerId=..",
 * [RetailerFilterState]), each shown in the fragment host screen.
 */
class SearchSheetRoutes : NavigationRoutes {

    /**
     * Routes registered without a mapping function give their sheet no argument built from the
     * URL.
     */
    override fun registerRoutes(navigationGraph: NavigationGraph) {
        navigationGraph.register(
            Routes.paths(listOf(PathRule("contentFilter"))),
            ::mapToContentFilterState,
            DeeplinkNavigation.FragmentTarget(ContentFilterBottomSheetDialogFragment::class.java),
        )
        navigationGraph.register(
            Routes.paths(listOf(PathRule("sortFilter"))),
            ::mapToNearbyNavigation,
            DeeplinkNavigation.FragmentTarget(SortFilterBottomSheetDialogFragment::class.java),
        )
        navigationGraph.register(
            Routes.paths(listOf(PathRule("searchintro"))),
            DeeplinkNavigation.FragmentTarget(IntroBottomSheetDialogFragment::class.java),
        )
        // The lambda ignores the URL and always passes the MoreAboutSearchParams object. That
        // object is all that separates this route from "searchintro", which opens the same
        // fragment.
        navigationGraph.register(
            Routes.paths(listOf(PathRule("moreaboutsearch"))),
            { _: ParsedURL -> MoreAboutSearchParams },
            DeeplinkNavigation.FragmentTarget(IntroBottomSheetDialogFragment::class.java),
        )
        navigationGraph.register(
            Routes.paths(listOf(PathRule("priceFilterIntro"))),
            DeeplinkNavigation.FragmentTarget(PriceFilterIntroBottomSheetDialogFragment::class.java),
        )
        navigationGraph.register(
            Routes.paths(listOf(PathRule("priceFilter"))),
            ::mapToCategoryNavigation,
            DeeplinkNavigation.FragmentTarget(PriceFilterBottomSheetDialogFragment::class.java),
        )
        navigationGraph.register(
            Routes.paths(listOf(PathRule("retailerFilter"))),
            ::mapToRetailerFilterState,
            DeeplinkNavigation.FragmentTarget(RetailerFilterBottomSheetDialogFragment::class.java),
        )
    }

    /**
     * Only the filter comes from the URL. Category, search text and name stay null, and the flow
     * is marked as a deeplink. A missing or misspelled filter gives ContentFilter.ALL.
     */
    private fun mapToCategoryNavigation(parsedUrl: ParsedURL): CategoryNavigation =
        CategoryNavigation(
            categoryId = null,
            searchString = null,
            categoryName = null,
            isDeeplinkFlow = true,
            filter = ContentFilter.entries.firstOrNull { it.name == parsedUrl.query["filter"] } ?: ContentFilter.ALL,
        )

    /**
     * The retailerId query value goes into the state as it is, with no lookup or default.
     */
    private fun mapToRetailerFilterState(parsedUrl: ParsedURL): RetailerFilterState =
        RetailerFilterState(parsedUrl.query["retailerId"])

    /**
     * The match is case-sensitive on the enum name, so any value that is not exactly an entry's
     * name gives ContentFilter.ALL, the same as a missing value.
     */
    private fun mapToContentFilterState(parsedUrl: ParsedURL): ContentFilterState =
        ContentFilterState(
            ContentFilter.entries.firstOrNull { it.name == parsedUrl.query["selected"] } ?: ContentFilter.ALL,
        )

    /**
     * Uses the same lookup against SortType: an unknown or absent "selected" value opens the sort
     * sheet with NEARBY.
     */
    private fun mapToNearbyNavigation(parsedUrl: ParsedURL): NearbyNavigation =
        NearbyNavigation(SortType.entries.firstOrNull { it.name == parsedUrl.query["selected"] } ?: SortType.NEARBY)
}
