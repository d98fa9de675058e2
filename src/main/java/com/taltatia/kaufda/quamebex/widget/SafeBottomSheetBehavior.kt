package com.taltatia.kaufda.quamebex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet behavior that can be kept from being dragged, and that ignores touch events it
 * would fail on (e.g. while the sheet's child views are being replaced).
 */
class SafeBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setDragEnabled(enabled: Boolean) {
        isDraggable = enabled
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        runCatching { super.onInterceptTouchEvent(parent, child, event) }.getOrDefault(false)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        runCatching { super.onTouchEvent(parent, child, event) }.getOrDefault(false)
}
