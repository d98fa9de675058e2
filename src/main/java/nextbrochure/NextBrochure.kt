package nextbrochure

import android.os.Parcelable
import app.brochure7.BrochureImage
import kotlinx.parcelize.Parcelize

/**
 * The brochure that follows the one on screen in the viewer: its title, the retailer label the
 * next-brochure button shows, and its preview image.
 */
@Parcelize
data class NextBrochure(
    val title: String,
    val text: String,
    val image: BrochureImage,
) : Parcelable {
    /** The preview image the infinite scroll area shows. */
    val imageUrl: BrochureImage
        get() = image
}
