/*
 * Room generates the SQL for these methods: upsert writes one row, and the two queries read or
 * delete every row of one widget type.
 */
package widgetdao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import widgetmodel.WidgetBrochure

/**
 * The widget brochures cache: brochures stored by widget list [WidgetBrochure.type].
 */
@Dao
interface WidgetBrochureDao {

    /**
     * REPLACE overwrites an existing row with the same primary key id; the returned Long is the
     * row id Room reports.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(brochure: WidgetBrochure): Long

    @Query("SELECT * FROM widget_brochures WHERE `type` = :type")
    suspend fun getByType(type: Int): List<WidgetBrochure>

    @Query("DELETE FROM widget_brochures WHERE `type` = :type")
    suspend fun deleteByType(type: Int)
}
