/*
 * Gathers the design system's drawable resource ids as Int properties, so callers take them from
 * this one object rather than from the R class.
 */
package designsystem

import com.taltatia.kaufda.R

/**
 * Icons and backgrounds of the design system.
 */
object AppDrawables {
    val addressModeIcon: Int = R.drawable.addressModeIcon
    val arrowUndo: Int = R.drawable.arrowUndo
    val back: Int = R.drawable.back
    val backArrow: Int = R.drawable.backArrow
    val clear: Int = R.drawable.clear
    val expandIcon: Int = R.drawable.expandIcon
    val favoritesIcon: Int = R.drawable.favoritesIcon
    val heart: Int = R.drawable.heart
    /**
     * Each property holds its own resource id, even where names look alike, such as ic_check and
     * ic_checkmark or heart and ic_heart_filled. Swapping one for another changes the image shown.
     */
    val ic_check: Int = R.drawable.ic_check
    val ic_checkmark: Int = R.drawable.ic_checkmark
    val ic_favorite_selected: Int = R.drawable.ic_favorite_selected
    val ic_favorite_unselected: Int = R.drawable.ic_favorite_unselected
    val ic_heart_filled: Int = R.drawable.ic_heart_filled
    val ic_heart_outline: Int = R.drawable.ic_heart_outline
    val ic_search: Int = R.drawable.ic_search
    val listIcon: Int = R.drawable.listIcon
    val navigationIcon: Int = R.drawable.navigationIcon
    val placeIcon: Int = R.drawable.placeIcon
    val removeIcon: Int = R.drawable.removeIcon
    val searchIcon: Int = R.drawable.searchIcon
    val shelfIcon: Int = R.drawable.shelfIcon
    val snackbarBackground: Int = R.drawable.snackbarBackground
    val sortIcon: Int = R.drawable.sortIcon
    val zipModeIcon: Int = R.drawable.zipModeIcon
}
