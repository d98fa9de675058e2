package trackingevents

import app.brochure7.OfferId

/**
 * The offers an offer search showed: their ids and count, what triggered the search, the search
 * session and the tags the search recognised in the query ([glueKey]).
 */
data class TrackingEvent(
    val itemPosition: Int,
    val actionTrigger: String,
    val offerIds: List<OfferId>,
    val offerCount: Int,
    val searchKeywords: String?,
    val sessionId: String,
    val glueKey: List<String>,
) : com.taltatia.common.event.TrackingEvent()
