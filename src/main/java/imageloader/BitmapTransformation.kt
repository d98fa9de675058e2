package imageloader

import android.graphics.Bitmap

/**
 * The interface used for transforming a bitmap
 */
interface BitmapTransformation {
    /**
     * Modifies the bitmap that is provided in the parameter
     *
     * @return              The modified bitmap
     */
    fun transform(source: Bitmap): Bitmap

    /**
     * Returns a string representation of the transformation
     *
     * @return              A string representation of the transformation
     */
    fun key(): String
}
