/*
 * Connects ShortcutGlanceWidget to the app widget system: the Glance receiver forwards widget
 * updates and deletions to the single instance held here.
 */
package com.taltatia.feature.widget.shortcut

import androidx.compose.runtime.internal.StabilityInferred
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import shortcutwidget.ShortcutGlanceWidget

@StabilityInferred(parameters = 0)
class ShortcutWidgetReceiver : GlanceAppWidgetReceiver() {
  private val widget: GlanceAppWidget = ShortcutGlanceWidget()

  override val glanceAppWidget: GlanceAppWidget get() = widget
}
