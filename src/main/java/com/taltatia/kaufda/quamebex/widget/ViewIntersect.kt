package com.taltatia.kaufda.quamebex.widget

import android.graphics.Rect
import android.view.View

fun intersectsLeftOffset(target: Rect, currentView: View, previousPageViewRect: Rect): Boolean {
    return intersectsShiftedLeft(target, currentView, previousPageViewRect)
}

fun intersectsRightOffset(target: Rect, currentView: View, nextPageViewRect: Rect): Boolean {
    return intersectsShiftedRight(target, currentView, nextPageViewRect)
}

// Tests the page rect, moved left by half the view's width, against the target
private fun intersectsShiftedLeft(target: Rect, currentView: View, previousPageViewRect: Rect): Boolean {
    // Edges that only touch don't count as intersecting. For example, width 1080 with left 0 and
    // right 1080 tests -540 to 540.
    return target.intersects(
        previousPageViewRect.left - currentView.width / 2,
        previousPageViewRect.top,
        previousPageViewRect.right - currentView.width / 2,
        previousPageViewRect.bottom,
    )
}

// Tests the page rect, moved right by half the view's width, against the target
private fun intersectsShiftedRight(target: Rect, currentView: View, nextPageViewRect: Rect): Boolean {
    // Mirrors the left test. For example, width 1080 with left 0 and right 1080 tests 540 to 1620.
    return target.intersects(
        nextPageViewRect.left + currentView.width / 2,
        nextPageViewRect.top,
        nextPageViewRect.right + currentView.width / 2,
        nextPageViewRect.bottom,
    )
}
