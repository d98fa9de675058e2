/*
 * Base loader that turns a BrochureImage into a URL sized to the target view's width and image
 * policy. It hands that URL to the subclass's loadCached, or calls loadFallback when parsing
 * yields null. Subclasses use its two helpers to mark views as loading or loaded.
 */
package app.image.loading

import android.widget.ImageView
import app.brochure7.BrochureImage
import com.taltatia.images.view.TaltatiaImageView
import imagefallback.loadFallback
import imageloader.FileNameStrategy
import imageloader.ImageLoader
import imageloader.MemoryMonitor
import imageurl.ImageUrlParser

abstract class BaseImageLoader(
    private val memoryManager: MemoryMonitor
) : ImageLoader {
    override fun load(
        cacheFileNamingStrategy: FileNameStrategy,
        from: BrochureImage,
        into: TaltatiaImageView,
        hardware: Boolean
    ) {
        val imageUrl = ImageUrlParser.parseUrl(from, into.width, into.imagePolicy)
        if (imageUrl != null) {
            loadCached(cacheFileNamingStrategy, imageUrl, into, hardware)
        } else {
            loadFallback(from, into, hardware)
        }
    }

    /**
     * Only TaltatiaImageView records the url. Other ImageView types are left as they are.
     */
    protected fun applyUrl(imageView: ImageView, url: String) {
        if (imageView is TaltatiaImageView) {
            imageView.loadUrl(url)
        }
    }

    protected fun applyUrlWithCacheCheck(imageView: ImageView, url: String) {
        // The memory check runs before the view is marked, so any load that uses this helper may
        // drop the memory cache before its own request starts.
        if (memoryManager.isMemoryLow()) {
            clearCache()
        }
        if (imageView is TaltatiaImageView) {
            imageView.markLoading(url)
        }
    }
}
