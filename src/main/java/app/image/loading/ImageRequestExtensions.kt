package app.image.loading

import T1.n_2
import T1.u_2
import android.content.res.Resources
import g2.h_2
import i2.c_2
import imageloader.ImageTarget

/**
 * Attaches a target that forwards results to the ImageTarget. The builder and target are returned
 * together so callers can hold the target.
 */
fun h_2.a_2.buildRequest(
    target: ImageTarget,
    resources: Resources
): Pair<h_2.a_2, c_2> {
    val requestTarget = object : c_2 {
        override fun a(result: n_2) {
            target.onBitmapLoaded(u_2.g(result, 0, 0, 3, null))
        }

        override fun b(error: n_2?) {
            // A fixed exception is always reported, and any error drawable is passed along with
            // it.
            target.onBitmapFailed(
                IllegalStateException("Coil onError"),
                error?.let { u_2.a(it, resources) }
            )
        }
    }
    this.s(requestTarget)
    return this to requestTarget
}
