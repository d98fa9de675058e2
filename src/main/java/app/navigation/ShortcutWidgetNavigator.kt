package app.navigation

/** The widget shortcut actions under the name app.widget.ShortcutProvider implements them by. */
typealias ShortcutWidgetNavigator = shortcut.ShortcutHandler
