/*
 * Declares the data-access operations for favorite type rows on top of BaseDao: lookups and counts
 * by a type and value pair, clearing, full listings, and Flow observers by type or over all rows.
 */
package app.favorite

import app.db.dao.BaseDao
import app.favorite.model.FavoriteType
import kotlinx.coroutines.flow.Flow

interface FavoriteTypeValueDao : BaseDao<FavoriteType> {
    suspend fun findFavoriteByTypeAndValue(type: String, value: String): FavoriteType

    fun observeCountByTypeAndValue(type: String, value: String): Flow<Int>

    suspend fun countByTypeAndValue(type: String, value: String): Int

    suspend fun findValueByTypeAndValue(type: String, value: String): String

    suspend fun clearFavoriteTypes()

    fun observeByType(type: String): Flow<List<FavoriteType>>

    suspend fun getAllFavoriteTypes(): List<FavoriteType>

    fun observeAllFavoriteTypes(): Flow<List<FavoriteType>>
}
