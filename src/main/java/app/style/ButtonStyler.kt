package app.style

import app.brochure7.BrochureImage
import com.taltatia.images.view.TaltatiaImageView

/**
 * Applies content to the app's styled views.
 */
object ButtonStyler {

    /** Loads [image] into [imageView]; null clears it. */
    fun loadImage(imageView: TaltatiaImageView, image: BrochureImage?) {
        imageView.image = image
    }
}
