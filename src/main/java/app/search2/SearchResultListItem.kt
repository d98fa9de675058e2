package app.search2

import app.brochure7.AdFormat
import app.brochure7.Placement
import app.list.ListItem
import tracking.ExternalTracking

/** A search result row of the list: the list item with the fields the search result carries. */
interface SearchResultListItem : ListItem {
    val previewUrl: String?
    val badge: Placement?
    val source: AdFormat?
    val distance: ExternalTracking?
    val isVisible: Boolean
}
