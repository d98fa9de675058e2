/*
 * Registers the privacy/more and privacy/personalize app paths to open
 * PrivacyAfterOnboardingActivity, with mapPrivacyToParams choosing from the path which options
 * screen it shows.
 */
package com.taltatia.kaufda.navigation

import com.taltatia.kaufda.privacy.screen.PrivacyAfterOnboardingActivity
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.ParsedURL
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes
import app.brochure.PrivacyOptionsParams

internal class PrivacyNavigation : NavigationRoutes {
    override fun registerRoutes(navigationGraph: NavigationGraph) {
        val route = Routes.paths(
            listOf(
                PathRule("privacy/more"),
                PathRule("privacy/personalize"),
            )
        )
        // Both rules share this mapper, so a new privacy path needs a branch below as well as a
        // rule above.
        navigationGraph.register(
            route,
            ::mapPrivacyToParams,
            DeeplinkNavigation.ActivityTarget(PrivacyAfterOnboardingActivity::class.java)
        )
    }

    private fun mapPrivacyToParams(parsedUrl: ParsedURL): PrivacyOptionsParams {
        // Segment 0 is privacy and segment 1 picks the type, so privacy/personalize gives
        // Personalize. With getOrNull, a URL with one segment reaches the throwing branch instead
        // of failing on the index.
        return when (parsedUrl.pathSegments.getOrNull(1)) {
            "more" -> {
                PrivacyOptionsParams(
                    PrivacyOptionsParams.PrivacyOptionsType.MoreMenu
                )
            }
            "personalize" -> {
                PrivacyOptionsParams(
                    PrivacyOptionsParams.PrivacyOptionsType.Personalize
                )
            }
            else -> {
                // TODO: This should not happen, as path is already matched by filter, just in case, throwing.
                throw NotImplementedError()
            }
        }
    }
}
