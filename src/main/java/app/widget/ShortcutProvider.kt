/*
 * Builds Glance actions that open SplashActivity with parameters naming HomeActivity as the
 * activity to forward to, plus a source string for app start tracking. The shelf, favorites and
 * shopping planner shortcuts ask for a bottom section through the shared helper. The search
 * suggestions shortcut sends a boolean flag instead and no section.
 */
package app.widget

import androidx.glance.action.Action
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import app.navigation.ShortcutWidgetNavigator
import qa.Section
import qa.toSerialName
import com.taltatia.kaufda.SplashActivity
import com.taltatia.kaufda.navigation.homev2.HomeActivity

/**
 * A class implementing [ShortcutWidgetNavigator] in order to provide shortcut actions
 * for widget to start [HomeActivity].
 */
class ShortcutProvider : ShortcutWidgetNavigator {

    override fun shelfShortcut(): Action =
        actionStartActivity(
            SplashActivity::class.java,
            createShortcutExtras(Section.SHELF, "WidgetShelf")
        )

    override fun favoritesShortcut(): Action =
        actionStartActivity(
            SplashActivity::class.java,
            createShortcutExtras(Section.FAVORITES, "WidgetFavorites")
        )

    /**
     * Sets the forwarding and tracking keys directly rather than through createShortcutExtras,
     * since that helper always adds a section string and this action sends a Boolean search flag
     * in its place.
     */
    override fun searchSuggestionsShortcut(): Action =
        actionStartActivity(
            SplashActivity::class.java,
            actionParametersOf(
                ActionParameters.Key<String>("extraForwardingActivityClassname")
                    .to(HomeActivity::class.java.name),
                ActionParameters.Key<Boolean>("extraGoToSearchSuggestions").to(true),
                ActionParameters.Key<String>("com.taltatia.kaufda.tracking.AppStartExtras.EXTRA_APP_START_WIDGET_SHORTCUT_SOURCE")
                    .to("WidgetSearchSuggestions")
            )
        )

    override fun shoppingPlannerShortcut(): Action =
        actionStartActivity(
            SplashActivity::class.java,
            createShortcutExtras(Section.SHOPPING_PLANNER, "WidgetShoppingPlanner")
        )

    /**
     * Gives every section shortcut the same three parameters, so only the section and tracking
     * source differ between them. The section is sent as its serial name string, not as the enum.
     */
    private fun createShortcutExtras(section: Section, appStartSource: String): ActionParameters =
        actionParametersOf(
            ActionParameters.Key<String>("extraForwardingActivityClassname")
                .to(HomeActivity::class.java.name),
            ActionParameters.Key<String>("extraRequestedBottomSection")
                .to(section.toSerialName()),
            ActionParameters.Key<String>("com.taltatia.kaufda.tracking.AppStartExtras.EXTRA_APP_START_WIDGET_SHORTCUT_SOURCE")
                .to(appStartSource)
        )
}
