/*
 * Adapts a Coil request builder to the app's ImageTarget. It installs a Target that forwards
 * decoded images as bitmaps, and failures as an exception plus the optional error image turned
 * into a drawable. It returns the builder together with that Target.
 */
package app.image.loading

import android.content.res.Resources
import coil3.Image
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.target.Target
import coil3.toBitmap
import imageloader.ImageTarget

fun ImageRequest.Builder.buildRequest(
    target: ImageTarget,
    resources: Resources
): Pair<ImageRequest.Builder, Target> {
    val requestTarget = object : Target {
        override fun onSuccess(result: Image) {
            target.onBitmapLoaded(result.toBitmap())
        }

        override fun onError(error: Image?) {
            target.onBitmapFailed(
                IllegalStateException("Coil onError"),
                error?.let { it.asDrawable(resources) }
            )
        }
    }
    this.target(requestTarget)
    return this to requestTarget
}
