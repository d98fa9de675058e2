package app.search.mapping

import app.brochure7.AdFormat
import app.brochure7.FavoriteItem
import app.brochure7.Placement
import app.brochure7.SourceType
import app.search2.SearchResultItem
import tracking.ExternalTracking

// The names under which the search result mapper reads a search result's and a suggestion's fields.

/** The result's title as it is shown, computed once. */
internal val SearchResultItem.formattedTitle: String
    get() = getFormattedTitle()

/** Where the result is placed. */
internal val SearchResultItem.sectionType: Placement?
    get() = badge

/** The result's ad format. */
internal val SearchResultItem.adFormat: AdFormat?
    get() = source

/** The result's external tracking urls. */
internal val SearchResultItem.externalTracking: ExternalTracking?
    get() = distance

/** The kind of favorite the result or suggestion saves. */
internal val FavoriteItem.searchType: SourceType?
    get() = getSearchType()

/** The text the result or suggestion is shown and saved by. */
internal val FavoriteItem.displayText: String
    get() = getDisplayText()
