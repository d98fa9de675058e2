package com.taltatia.kaufda.dynamic_viewer

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import app.jalvilio.IndicatorView

/**
 * An infinite-scroll indicator below the dynamic brochure page; it reports how much of it is
 * scrolled into view.
 */
class DycoInfiniteScrollIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), IndicatorView {

    private val visibleRect = Rect()

    override val isVisible: Boolean
        get() = visibility == VISIBLE

    /** The height of the part of this view that is on screen, 0 when none is. */
    override val indicatorRectHeight: Int
        get() = if (getLocalVisibleRect(visibleRect)) visibleRect.height() else 0

    override val indicatorViewHeight: Int
        get() = height
}
