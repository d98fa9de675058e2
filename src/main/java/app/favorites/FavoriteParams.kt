package app.favorites

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A favorite a deeplink asks to add: a retailer or a product ([type]) by its id, with the
 * [source] the link came from (tracked with the favorite).
 */
@Parcelize
data class FavoriteParams(
    val source: String,
    val type: Type,
    val destinationId: String,
) : Parcelable {

    val id: String
        get() = destinationId

    val extra: String
        get() = source

    enum class Type {
        AddRetailerFavorite,
        AddProductFavorite,
    }
}

/** The resolver writes under "favoriteServiceData" what the dispatcher reads back. */
typealias FavoriteServiceData = FavoriteParams
