package favoritetracking

import app.brochure7.FavoriteIdUtils
import app.brochure7.SourceType
import com.taltatia.common.event.TrackingEvent

/**
 * The user added the favorite [id] (what it follows: [sourceType] and [value]) from the screen
 * [source], on the item [sourceId] where there is one.
 */
data class FavoriteTrackingEvent(
    val id: FavoriteIdUtils,
    val source: String,
    val sourceId: String?,
    val sourceType: SourceType,
    val value: String,
) : TrackingEvent()
