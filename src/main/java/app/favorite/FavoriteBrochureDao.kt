/*
 * Declares the data-access operations for favorite brochure rows on top of BaseDao: queries by
 * favorite index or brochure id, counts and their Flow observers, removal, listing and clearing.
 */
package app.favorite

import app.db.dao.BaseDao
import app.favorite.model.FavoriteBrochure
import kotlinx.coroutines.flow.Flow

interface FavoriteBrochureDao : BaseDao<FavoriteBrochure> {
    suspend fun getFavoriteBrochures(favoriteIndex: Long): List<FavoriteBrochure>

    suspend fun countBrochure(brochureId: String): Int

    fun observeBrochureCount(brochureId: String): Flow<Int>

    fun observeFavoriteCount(): Flow<Int>

    suspend fun removeFavorite(favoriteIndex: Long)

    suspend fun deleteBrochure(brochureId: String)

    suspend fun getAllFavorites(): List<FavoriteBrochure>

    suspend fun clearFavorites()
}
