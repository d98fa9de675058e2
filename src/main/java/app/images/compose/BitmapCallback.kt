/*
 * Adapts ImageTarget to one callback: a loaded bitmap is passed on as is, and a failure passes
 * null.
 */
package app.images.compose

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import imageloader.ImageTarget

class BitmapCallback(
    private val callback: (Bitmap?) -> Unit
) : ImageTarget {

    override fun onBitmapLoaded(bitmap: Bitmap) {
        callback(bitmap)
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
        callback(null)
    }
}
