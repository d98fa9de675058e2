/*
 * Registers two deeplink routes that open a brochure. Web links on three catalog hosts whose path
 * matches the viewer pattern are handled inline. Their query values and path segments become
 * QuameBexParams, a missing page may be looked up through the offer-page use case, and then the
 * request's navigator is called. App links of the form brochure/<id>[/<page>[/<offer>]] are turned
 * into params by mapDeeplinkToParams and opened in BrochureActivity.
 */
package com.taltatia.kaufda.navigation

import com.taltatia.kaufda.quamebex.BrochureActivity
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.ParsedURL
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes
import com.taltatia.navigation.WebRule
import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.brochure.parseQueue
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils as FavoriteId
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.StoreId
import model.fromApiValue
import model.fromWireName
import feature.FeatureName
import tracking.TrackingScreenNames
import usecase.GetOfferPageInBrochureUseCase

/**
 * The use case is consulted only by the web handler, and only when a link has a productId but no
 * page query.
 */
internal class BrochureNavigation(
    private val getOfferPageInBrochureUseCase: GetOfferPageInBrochureUseCase
) : NavigationRoutes {

    override fun registerRoutes(navigationGraph: NavigationGraph) {
        navigationGraph.register(
            Routes.web(
                WebRule(
                    hosts = listOf("www.catalog-one.example", "www.catalog-two.example", "www.catalog-three.example"),
                    relativePath = "(webapp/viewer|contentViewer/dynamic)/(.*)",
                    isDetached = true
                )
            ),
            DeeplinkNavigation.BaseDeeplinkHandler { request ->
                val referrer = request.parsedUrl.query["adPlacement"]?.let(::Placement)
                    ?: Placement.unknown()
                val productId = request.parsedUrl.query["productId"]?.let(::OfferId)
                val storeId = request.parsedUrl.query["storeId"]?.let(::StoreId)
                // The id is the last path segment, so for contentViewer/dynamic/abc it is abc.
                val brochureId = request.parsedUrl.pathSegments.last().let(::BrochureId)
                // An explicit page is taken as is; a page looked up for the offer is shifted by one
                val page = if (request.parsedUrl.query["page"] != null) {
                    // A non-numeric page value becomes null, as lat and lng below do.
                    request.parsedUrl.query["page"]?.toIntOrNull()
                } else {
                    productId?.let {
                        // getOrNull turns a failed lookup into a null page, and a lookup returning
                        // 4 gives pageIndex 5.
                        getOfferPageInBrochureUseCase.getOfferPage(brochureId, it).getOrNull()?.plus(1)
                    }
                }
                // True for contentViewer/dynamic paths, whose second segment is dynamic, and false
                // for webapp/viewer paths, whose second segment is viewer.
                val isDynamic = request.parsedUrl.pathSegments[1] == "dynamic"
                val pageType = request.parsedUrl.query["pageType"] ?: "External"
                // run returns its non-null receiver, so the elvis default applies only when
                // productId is absent: an offer link is tracked as an offer card and a plain
                // brochure link as a brochure cover.
                val adFormat = productId?.run { AdFormat.OfferCard } ?: AdFormat.BrochureCardCover
                val element = productId?.run { "offer" } ?: "brochure"
                val feature = TrackingScreenNames.getName(FeatureName.AppLink)
                // A non-numeric sourcePosition throws.
                val sourcePosition = request.parsedUrl.query["sourcePosition"]?.toInt()
                // Missing or malformed coordinates become null independently, so one can be set
                // without the other.
                val latitude = request.parsedUrl.query["lat"]?.toDoubleOrNull()
                val longitude = request.parsedUrl.query["lng"]?.toDoubleOrNull()
                // Web links report Deeplink as origin and an empty previewUrl, and the referrer,
                // queue, badge and similar fields are left out of this call.
                val destination = QuameBexParams(
                    id = brochureId,
                    isDynamic = isDynamic,
                    pageType = pageType,
                    adFormat = adFormat,
                    adPlacement = referrer,
                    element = element,
                    featureName = feature,
                    cameFrom = BrochureSource.Deeplink,
                    source = sourcePosition,
                    previewUrl = "",
                    pageIndex = page,
                    productId = productId,
                    storeId = storeId,
                    latitude = latitude,
                    longitude = longitude,
                )

                request.navigator.navigate(
                    destination,
                    QuameBexParams::class.java,
                    null,
                    null,
                    NavigationAnimation.Default
                )
            }
        )

        // Ids are lowercase hex digits and hyphens, and a page is a positive number without a
        // leading zero, so brochure/ab-12/3/cd-4 matches the third rule while brochure/ab-12/0
        // matches none.
        val route = Routes.paths(
            listOf(
                PathRule("brochure/([0-9a-f\\-]+)", isDetached = true),
                PathRule("brochure/([0-9a-f\\-]+)/([1-9][0-9]*)", isDetached = true),
                PathRule("brochure/([0-9a-f\\-]+)/([1-9][0-9]*)/([0-9a-f\\-]+)", isDetached = true),
            )
        )
        // Each matched app path is mapped to params before BrochureActivity is started with them.
        navigationGraph.register(
            route,
            ::mapDeeplinkToParams,
            DeeplinkNavigation.ActivityTarget(BrochureActivity::class.java)
        )
    }

    /**
     * Path segment 1 is the brochure id, 2 is the page and 3 is the offer id. Unknown adFormat or
     * cameFrom names throw from valueOf, and a malformed latitude or longitude becomes null. The
     * defaults describe an entry from the store finder.
     */
    private fun mapDeeplinkToParams(parsedUrl: ParsedURL): QuameBexParams {
        // Unlike the web handler, the page segment is used as is, with no lookup or shift:
        // brochure/ab-12/3 gives pageIndex 3 and no productId, because segment 3 is absent.
        return QuameBexParams(
            id = BrochureId(parsedUrl.pathSegments[1]),
            isDynamic = parsedUrl.query["isDynamic"] == "true",
            pageType = parsedUrl.query["pageType"] ?: "RetailerStoresMapScreen",
            adFormat = AdFormat.valueOf(parsedUrl.query["adFormat"] ?: "BrochureCardCover"),
            adPlacement = parsedUrl.query["adPlacement"]?.let(::Placement)
                ?: Placement.empty(),
            element = parsedUrl.query["element"] ?: "brochure",
            featureName = parsedUrl.query["feature"] ?: "store_finder_store_details_card",
            cameFrom = BrochureSource.valueOf(parsedUrl.query["cameFrom"] ?: "StoreFinder"),
            source = parsedUrl.query["sourcePosition"]?.toInt(),
            previewUrl = parsedUrl.query["previewUrl"] ?: "",
            pageIndex = parsedUrl.pathSegments.getOrNull(2)?.toIntOrNull(),
            referrer = parsedUrl.query["referrer"],
            productId = parsedUrl.pathSegments.elementAtOrNull(3)?.let(::OfferId),
            contentOrigin = parsedUrl.query["contentOrigin"],
            searchId = parsedUrl.query["searchId"],
            favoriteType = parsedUrl.query["favoriteType"]?.fromWireName(),
            badge = parsedUrl.query["badge"]
                ?.let(::fromApiValue),
            storeId = parsedUrl.query["storeId"]?.let(::StoreId),
            latitude = parsedUrl.query["latitude"]?.toDoubleOrNull(),
            longitude = parsedUrl.query["longitude"]?.toDoubleOrNull(),
            queue = parsedUrl.query["queue"]?.let(::parseQueue),
            publisherId = parsedUrl.query["publisherId"]?.let(::PublisherId),
            favoriteId = parsedUrl.query["favoriteId"]?.let(::FavoriteId),
            childFeature = parsedUrl.query["childFeature"],
        )
    }
}
