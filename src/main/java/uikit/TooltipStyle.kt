package uikit

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.taltatia.kaufda.R
import tooltip.Tooltip

/**
 * Gives the tooltip the app's colors and closes it with the screen: [lifecycleOwner] is watched
 * until it is destroyed.
 */
fun Tooltip.TooltipBuilder.configure(resources: Resources, lifecycleOwner: LifecycleOwner): Tooltip.TooltipBuilder {
    backgroundColor(resources.getColor(R.color.black, context.theme))
    textColor(resources.getColor(R.color.text_reversed_primary, context.theme))
    return dismissWith(lifecycleOwner)
}

/** Calls [onClick] on a click of this view. */
fun View.setClickListener(onClick: () -> Unit) {
    setOnClickListener { onClick() }
}
