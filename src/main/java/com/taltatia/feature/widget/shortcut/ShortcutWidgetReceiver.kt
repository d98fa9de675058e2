package com.taltatia.feature.widget.shortcut

import Y.D_2
import Y.H_2
import androidx.compose.runtime.internal.StabilityInferred
import shortcutwidget.ShortcutGlanceWidget

@StabilityInferred(parameters = 0)
class ShortcutWidgetReceiver : H_2() {
  /**
   * A single widget instance is created per receiver and returned on every call.
   */
  private val widget: D_2 = ShortcutGlanceWidget()

  public override fun c(): D_2 = widget
}
