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
    /** The publisher a brochure's shelf is about, when the shelf comes from a brochure. */
    val publisherName: String? = null,
    val publisherId: String? = null,
    /** The preview image URL of that brochure; empty when the shelf has none. */
    val previewImage: String = "",
) : Parcelable {

    /** The shelf's button colors. */
    val colors: ShelfColors
        get() = ShelfColors(textColor, backgroundColor)
}
