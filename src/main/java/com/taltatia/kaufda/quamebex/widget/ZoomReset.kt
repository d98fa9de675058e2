/*
 * Snaps a ZoomableView back to the identity display matrix when either scale drops below 1, and
 * returns true only then.
 */
package com.taltatia.kaufda.quamebex.widget

import android.graphics.Matrix
import zoom.ZoomableView

internal fun ZoomableView.resetIfZoomedOut(): Boolean {
    val matrix = Matrix()
    getDisplayMatrix(matrix)
    val values = FloatArray(9)
    matrix.getValues(values)

    if (values[Matrix.MSCALE_X] < 1f || values[Matrix.MSCALE_Y] < 1f) {
        matrix.reset()
        setDisplayMatrix(matrix)
        return true
    }

    return false
}
