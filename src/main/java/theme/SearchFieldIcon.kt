package theme

import designsystem.AppDrawables

/** The icon in front of the search field of the search screens. */
val searchFieldIconRes: Int get() = AppDrawables.searchIcon
