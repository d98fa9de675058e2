package app.db.dao

/**
 * Writes shared by the Room DAOs: insert replaces a row with the same key and returns its row id.
 */
interface BaseDao<T> {
    suspend fun insert(item: T): Long

    suspend fun update(item: T)

    suspend fun delete(item: T)
}
