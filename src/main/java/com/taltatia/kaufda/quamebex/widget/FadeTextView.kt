/*
 * Provides a text view with a fixed look: centered, 18sp, with a set text color and button
 * background. It fades its alpha to 0 or 1 over the platform's short animation time, or sets it
 * directly when animation is off.
 */
package com.taltatia.kaufda.quamebex.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.taltatia.kaufda.R
import com.google.android.material.textview.MaterialTextView

class FadeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setTextColor(ContextCompat.getColor(context, R.color.brochure_ButtonBarTextColor))
        setBackgroundResource(R.drawable.bar_button_background)
    }

    fun fadeOut(animated: Boolean) {
        // Cancelling first stops an opposite fade that is still running; its partial alpha is what
        // the check below compares against.
        animate().cancel()
        // This returns early when the view is already fully transparent, so repeated calls start
        // no animation.
        if (alpha == 0f) return
        if (animated) {
            val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
            animate()
                .alpha(0f)
                .setDuration(duration.toLong())
                .start()
        } else {
            alpha = 0f
        }
    }

    fun fadeIn(animated: Boolean) {
        animate().cancel()
        // This returns early when the view is already fully opaque.
        if (alpha == 1f) return
        if (animated) {
            val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
            animate()
                .alpha(1f)
                .setDuration(duration.toLong())
                .start()
        } else {
            alpha = 1f
        }
    }
}
