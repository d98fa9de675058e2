package imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * The interface that the caller must implement for getting immediate bitmap load
 * callbacks
 */
interface ImageTarget {
    fun onBitmapLoaded(bitmap: Bitmap)
    /**
     * Called when loading fails, with the cause and a drawable to show.
     */
    fun onBitmapFailed(e: Exception, errorDrawable: Drawable?)
}
