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

/**
 * Builds the [FavoriteParams] the resolver writes under "favoriteServiceData", the class the
 * dispatcher reads back from there.
 */
object FavoriteServiceData {

    operator fun invoke(source: String, type: FavoriteParams.Type, destinationId: String): FavoriteParams =
        FavoriteParams(source, type, destinationId)

    object Type {
        val AddRetailerFavorite = FavoriteParams.Type.AddRetailerFavorite
        val AddProductFavorite = FavoriteParams.Type.AddProductFavorite
    }
}
