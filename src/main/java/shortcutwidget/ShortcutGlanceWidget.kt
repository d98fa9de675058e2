package shortcutwidget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import app.offer.validity.ValidityPeriod
import java.util.concurrent.TimeUnit
import widget.shortcut.ShortcutWidgetContent
import widget.shortcut.ShortcutWidgetNavigatorImpl

/**
 * The home-screen shortcut widget: a search bar and the shelf, favorites and list buttons
 * ([ShortcutWidgetContent]). Its colours and image follow how long the app has been installed,
 * in weeks.
 */
class ShortcutGlanceWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val userType = installedPeriod(context)
        provideContent {
            ShortcutWidgetContent(
                userType = userType,
                shortcutWidgetNavigator = ShortcutWidgetNavigatorImpl(),
            )
        }
    }

    private fun installedPeriod(context: Context): ValidityPeriod {
        val installedAt = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        val weeks = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installedAt) / DAYS_PER_WEEK
        return when {
            weeks < 1 -> ValidityPeriod.OneWeek
            weeks < 2 -> ValidityPeriod.TwoWeeks
            weeks < 3 -> ValidityPeriod.ThreeWeeks
            else -> ValidityPeriod.FourWeeksAndMore
        }
    }

    private companion object {
        const val DAYS_PER_WEEK = 7
    }
}
