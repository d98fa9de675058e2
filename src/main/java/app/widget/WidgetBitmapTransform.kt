/*
 * Scales a bitmap to a fixed width while keeping its aspect ratio, then crops away any rows below
 * the target height.
 */
package app.widget

import android.graphics.Bitmap
import imageloader.BitmapTransformation
import kotlin.math.min

class WidgetBitmapTransform(private val itemWidth: Float, private val itemHeight: Float) : BitmapTransformation {

    companion object {
        private const val transformKey = "widget"
    }

    override fun key(): String {
        return transformKey
    }

    override fun transform(source: Bitmap): Bitmap {
        // For example, with itemWidth 200 and a 400x600 source the multiplier is 0.5, which gives
        // 200x300. With itemHeight 150 the crop keeps the top 150 rows, while a 200x100 result is
        // kept whole.
        val multiplier = itemWidth / source.width
        val desiredWidth = (source.width * multiplier).toInt()
        val desiredHeight = (source.height * multiplier).toInt()
        val resizedBitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false)

        return Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.width, min(itemHeight.toInt(), resizedBitmap.height), null, false)
    }

    /**
     * Transforms with equal width and height compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other is WidgetBitmapTransform) {
            return itemWidth == other.itemWidth && itemHeight == other.itemHeight
        }

        return false
    }

    override fun hashCode(): Int {
        return itemWidth.hashCode() + itemHeight.hashCode()
    }
}
