/*
 * Pairs a favorite's id, display name, type and value. The mapping from FavoriteSource builds it.
 */
package app.favorites2

import app.brochure7.FavoriteIdUtils
import app.brochure7.SourceType

data class FavoriteWithName(
    val id: FavoriteIdUtils,
    val name: String,
    val favoriteType: SourceType,
    val favoriteValue: String
)
