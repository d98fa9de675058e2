package app.ui

import android.content.res.Resources
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import tooltip.Tooltip
import ui.applyTooltipStyle
import ui.parseHtml

/** Gives a shelf tooltip the app's tooltip look and closes it with [owner]. */
object TooltipConfigurator {

    fun configure(builder: Tooltip.Builder, resources: Resources, owner: LifecycleOwner): Tooltip.Builder =
        applyTooltipStyle(builder, resources, owner)

    /** [html] as styled text (the markup of a store's distance and address). */
    fun fromHtml(html: String): Spanned = parseHtml(html)
}
