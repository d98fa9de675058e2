/*
 * Renders a search field that never shows text: the query is fixed empty and typed input is
 * dropped, so a search tap is its only effect. That tap records a navigation tracking event, opens
 * the search suggestions screen through the activity's navigation controller with the search
 * animation, then clears focus.
 */
package com.taltatia.kaufda.navigation.homev2

import feature.FeatureName
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import com.taltatia.kaufda.R
import com.taltatia.navigation.NavigationAnimation
import ui.components.SearchFieldContent
import app.brochure.SearchSuggestionsParams
import theme.AppTheme
import events.NavigationTrackingEvent

internal class SearchBarContentLambda(private val activity: HomeActivity, private val manager: FocusManager) {
    @Composable
    fun   render() {
        // Resolved during composition, so this lookup must stay inside the composable render.
        val searchPlaceholder = stringResource(R.string.newHomepage_headerSearchPlaceholder)
        // Icon tint follows the current theme's icon colour.
        val color = ColorFilter.tint(AppTheme.colors.iconTint)
        SearchFieldContent(
            query = "",
            icon = 2131231212,
            placeholder = searchPlaceholder,
            autoFocus = false,
            colorFilterIcon = color,
            onQueryChanged = { onQueryChanged(it) },
            onSearchClicked = { onSearchClicked(activity, manager) },
        )
    }

    // Typed text is ignored here.
    private fun   onQueryChanged(@Suppress("unused") it: String) {
    }

    private fun   onSearchClicked(
        activity: HomeActivity,
        manager: FocusManager
    ) {
        // The event is sent before navigating, so it is recorded even if navigation then fails.
        activity.trackingEventNotifier.track(
            NavigationTrackingEvent(
                featureName = FeatureName.HeaderNavigation,
                screenName = "search",
            )
        )
        activity.navigationController.navigate(
            params = SearchSuggestionsParams(),
            paramsClass = SearchSuggestionsParams::class.java,
            optionalBundle = null,
            lifecycle = null,
            animation = NavigationAnimation.SEARCH,
        )
        // Runs last, after navigation has been requested, so the field gives up focus.
        manager.clearFocus()
    }
}
