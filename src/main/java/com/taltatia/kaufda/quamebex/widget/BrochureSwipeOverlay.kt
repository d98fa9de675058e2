package com.taltatia.kaufda.quamebex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.brochure2.SwipeState
import app.brochure7.BrochureImage
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.kaufda.R

/**
 * Covers the brochure while it is swiped towards or in from a neighbouring brochure, showing that
 * brochure's publisher logo and name.
 */
class BrochureSwipeOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val logoView = TaltatiaImageView(context)
    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 18f
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(ContextCompat.getColor(context, R.color.window_background))
        val logoSize = (96 * resources.displayMetrics.density).toInt()
        addView(logoView, LayoutParams(logoSize, logoSize))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
    }

    /** Shows [title] and [logo] while the overlay is visible. */
    fun bind(title: String, logo: BrochureImage) {
        titleView.text = title
        logoView.image = logo
    }

    /** Visible while a swipe moves between brochures, hidden at rest and off screen. */
    fun setState(swipeState: SwipeState) {
        visibility = when (swipeState) {
            SwipeState.ToNext, SwipeState.ToPrevious, SwipeState.FromNext, SwipeState.FromPrevious -> VISIBLE
            SwipeState.None, SwipeState.OffScreen -> GONE
        }
    }
}
