package imageloading

import android.content.Context
import android.widget.ImageView
import app.brochure7.BrochureImage
import coil3.ImageLoader
import coil3.util.CoilUtils
import coil3.request.ImageRequest
import coil3.request.target

/**
 * Shows [image] in this view: a drawable resource directly, a web image through Coil (the largest
 * size of a mipmap). Null clears the view.
 */
fun ImageView.loadImage(image: BrochureImage?) {
    when (image) {
        null -> { CoilUtils.dispose(this); setImageDrawable(null) }
        is BrochureImage.ResourceImage -> { CoilUtils.dispose(this); setImageResource(image.resourceId) }
        is BrochureImage.StaticImage -> loadUrl(image.url)
        is BrochureImage.ScalableImage -> loadUrl(image.baseUrl)
        is BrochureImage.Mipmap -> image.images.maxByOrNull { it.width }?.let { loadUrl(it.url) } ?: run { CoilUtils.dispose(this); setImageDrawable(null) }
    }
}

private fun ImageView.loadUrl(url: String) {
    ViewImageLoader.get(context).enqueue(ImageRequest.Builder(context).data(url).target(this).build())
}

/** The one image loader of the plain image views, built on first use. */
private object ViewImageLoader {
    @Volatile
    private var loader: ImageLoader? = null

    fun get(context: Context): ImageLoader =
        loader ?: synchronized(this) { loader ?: ImageLoader.Builder(context.applicationContext).build().also { loader = it } }
}
