package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Id of a retailer story. Parcelable, so it can travel in a Bundle or Intent.
 */
@Parcelize
@JvmInline
value class StoryId(val value: String) : Parcelable
