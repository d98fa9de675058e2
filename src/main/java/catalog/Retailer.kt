package catalog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A retailer the search results can be narrowed to; [isFavorite] marks it as chosen in the
 * retailer filter.
 */
@Parcelize
data class Retailer(
    val id: String,
    val name: String,
    val isFavorite: Boolean = false,
) : Parcelable {
    val isSelected: Boolean get() = isFavorite
}
