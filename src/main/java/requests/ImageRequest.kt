package requests

import android.graphics.Bitmap

/**
 * One step of a chain of image loads: the [url] to load, an optional hook run before the load
 * starts, and an optional [callback] that receives the loaded bitmap.
 */
class ImageRequest(
    val url: String,
    val onStart: (() -> Unit)? = null,
    val callback: ((Bitmap) -> Unit)? = null,
)
