package app.story

import android.os.Parcelable
import app.brochure7.ScreenImage
import kotlinx.parcelize.Parcelize
import tracking.ExternalTracking

/**
 * The header of a topic shelf: which shelf it is, its texts, its image and its tracking.
 */
@Parcelize
data class TopicShelfDetails(
    val shelfId: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val ctaText: String,
    val image: ScreenImage,
    val externalTracking: ExternalTracking,
    val textColor: String,
    val backgroundColor: String,
) : Parcelable {

    /** The shelf's button colors. */
    val colors: ShelfColors
        get() = ShelfColors(textColor, backgroundColor)
}
