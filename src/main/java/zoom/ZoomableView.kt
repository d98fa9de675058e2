package zoom

import android.graphics.Matrix

/**
 * A view whose content the user can zoom and pan. The display matrix is the user's zoom on top of
 * the content's fitted position: the identity matrix shows the content unzoomed.
 */
interface ZoomableView {

    /** Copies the current display matrix into [matrix]. */
    fun getDisplayMatrix(matrix: Matrix)

    /** Replaces the display matrix with [matrix] and redraws. */
    fun setDisplayMatrix(matrix: Matrix)
}
