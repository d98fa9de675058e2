package imagefallback

import app.brochure7.BrochureImage
import com.taltatia.images.view.TaltatiaImageView
import imageloader.ImageLoader

/**
 * Loads an image that has no url: a resource image is loaded from its drawable id; any other
 * image leaves the view cleared.
 */
fun ImageLoader.loadFallback(from: BrochureImage, into: TaltatiaImageView, hardware: Boolean) {
    when (from) {
        is BrochureImage.ResourceImage -> loadResource(from.resourceId, into)
        else -> into.clearImage()
    }
}
