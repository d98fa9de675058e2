package com.taltatia.kaufda.quamebex.widget

import android.view.View

/**
 * One overlay laid over a brochure page (for example the circle around a clipped offer). The
 * [PageDecorator] that created it sets [page], [position] (its index among that page's items) and
 * [overlayPass] (which page view it is laid over); [setBounds] places it on the page.
 */
open class DecorationItem(val itemView: View) {

    var page: Int = -1
        internal set

    var position: Int = -1
        internal set

    var overlayPass: Int = -1
        internal set

    /** The same as [position]: the item's place among its page's items. */
    val layoutPosition: Int
        get() = position

    /** Where the item sits on its page, or null until [setBounds] is called. */
    var bounds: Bounds? = null
        private set

    fun setBounds(bounds: Bounds) {
        this.bounds = bounds
        // The page view lays its decorations out from their bounds.
        itemView.parent?.requestLayout()
    }

    /**
     * A rectangle on the page, given as fractions of the page's width ([x], [width]) and
     * height ([y], [height]), so 0,0,1,1 covers the whole page at any zoom.
     */
    data class Bounds(val x: Float, val y: Float, val width: Float, val height: Float)
}
