package app.favorite.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A row of the `brochure` table (schema of version 13): a brochure of the favorite whose row id is
 * favoriteIndex, and whether the user has seen it.
 */
@Entity(
    tableName = "brochure",
    foreignKeys = [ForeignKey(entity = FavoriteType::class, parentColumns = ["id"], childColumns = ["favoriteIndex"])],
    indices = [Index(value = ["favoriteIndex"])]
)
data class FavoriteBrochure(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val favoriteIndex: Long,
    val brochureId: String,
    val contentId: String,
    val acknowledged: Boolean,
)
