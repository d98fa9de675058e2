package app.tooltip

import settings.AppSettings

/**
 * Whether the tour tooltip is still to be shown; screens hold back their own hints until then so
 * the two do not show at once.
 */
class ToolTipHelper(private val tooltipPreferences: AppSettings.TooltipPreferences) {
    fun isEnabled(): Boolean = !tooltipPreferences.isShelfTooltipShown()
}
