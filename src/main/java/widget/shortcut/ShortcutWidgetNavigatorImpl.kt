package widget.shortcut

import androidx.glance.action.Action
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.action.actionRunCallback
import navigation.ShortcutWidgetNavigator

/**
 * Every getter calls actionRunCallback on each read; no value is cached between reads.
 */
internal class ShortcutWidgetNavigatorImpl : ShortcutWidgetNavigator {

    override val shelfFeature: Action
        get() = actionRunCallback(ActionCallback::class.java, actionParametersOf())

    override val favoritesFeature: Action
        get() = actionRunCallback(ActionCallback::class.java, actionParametersOf())

    override val searchFeature: Action
        get() = actionRunCallback(ActionCallback::class.java, actionParametersOf())

    override val listFeature: Action
        get() = actionRunCallback(ActionCallback::class.java, actionParametersOf())
}
