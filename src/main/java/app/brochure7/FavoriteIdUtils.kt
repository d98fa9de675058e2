package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The id of a stored favorite, wrapped so it cannot be mixed with other ids.
 */
@Parcelize
@JvmInline
value class FavoriteIdUtils(val stringId: String) : Parcelable
