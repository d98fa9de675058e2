package com.taltatia.kaufda.ui.layout

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The brochure viewer's root: a [CoordinatorLayout] whose behaviours (app bar, bottom sheets)
 * react to the nested scrolling of its content.
 */
class ScrollAwareCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CoordinatorLayout(context, attrs, defStyleAttr)
