package app.favorite.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A row of the `favorite` table (schema of version 13): what the user follows (type and value),
 * the backend's id of the favorite (uuid) and where it was added.
 */
@Entity(tableName = "favorite", indices = [Index(value = ["uuid"], unique = true)])
data class FavoriteType(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val uuid: String,
    val type: String,
    val value: String,
    val lat: Double,
    val lng: Double,
)
