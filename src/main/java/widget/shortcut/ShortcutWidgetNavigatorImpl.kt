package widget.shortcut

import X.a_2
import X.e_2
import navigation.ShortcutWidgetNavigator

/**
 * Every getter calls Z.g_2.a on each read; no value is cached between reads.
 */
internal class ShortcutWidgetNavigatorImpl : ShortcutWidgetNavigator {

    override val shelfFeature: a_2
        get() = Z.g_2.a(Z.a_2::class.java, e_2.a())

    override val favoritesFeature: a_2
        get() = Z.g_2.a(Z.a_2::class.java, e_2.a())

    override val searchFeature: a_2
        get() = Z.g_2.a(Z.a_2::class.java, e_2.a())

    override val listFeature: a_2
        get() = Z.g_2.a(Z.a_2::class.java, e_2.a())
}
