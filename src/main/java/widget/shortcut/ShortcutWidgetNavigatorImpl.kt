package widget.shortcut

import androidx.glance.action.Action
import navigation.ShortcutWidgetNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import shortcut.ShortcutHandler

/**
 * Each getter builds its element's action from the app's [ShortcutHandler] (app.widget.ShortcutProvider)
 * on each read; no value is cached between reads.
 */
internal class ShortcutWidgetNavigatorImpl : ShortcutWidgetNavigator, KoinComponent {

    private val shortcuts: ShortcutHandler by inject()

    override val shelfFeature: Action
        get() = shortcuts.shelfShortcut()

    override val favoritesFeature: Action
        get() = shortcuts.favoritesShortcut()

    override val searchFeature: Action
        get() = shortcuts.searchSuggestionsShortcut()

    override val listFeature: Action
        get() = shortcuts.shoppingPlannerShortcut()
}
