package shelfparams

import app.api.model.UserState
import app.sorting.SearchRequest
import app.brochure7.GeoLocation

/** What the shelf is asked for: the sort order, where the user is and what the user has seen or follows. */
data class ShelfRequest(
    val sorting: SearchRequest,
    val userLocation: GeoLocation,
    val userZipCode: String?,
    val userState: UserState?,
)
