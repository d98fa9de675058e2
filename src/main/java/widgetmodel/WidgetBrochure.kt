package widgetmodel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A brochure kept for the home-screen widgets (table widget_brochures); [type] says which widget
 * list it belongs to. The validity bounds are epoch milliseconds.
 */
@Entity(tableName = "widget_brochures")
data class WidgetBrochure(
    @PrimaryKey
    val id: String,
    @ColumnInfo(name = "brochure_id")
    val brochureId: String,
    val title: String,
    @ColumnInfo(name = "publisher_name")
    val publisherName: String?,
    val image: String,
    @ColumnInfo(name = "is_dynamic")
    val isDynamic: Boolean,
    @ColumnInfo(name = "validity_from")
    val validityFrom: Long?,
    @ColumnInfo(name = "validity_until")
    val validityUntil: Long?,
    val placement: String,
    val type: Int,
)
