package strings

import com.taltatia.kaufda.R

/**
 * Texts of the screens, by the names the screens use.
 */
object StringRes {
    val addressSearchHint: Int = R.string.addressSearchHint
    val addressSubtitle: Int = R.string.addressSubtitle
    val addressTitle: Int = R.string.addressTitle
    val contentFilterAll: Int = R.string.contentFilterAll
    val contentFilterOnlyBrochures: Int = R.string.contentFilterOnlyBrochures
    val contentFilterOnlyProducts: Int = R.string.contentFilterOnlyProducts
    val custom_not_permission_description: Int = R.string.custom_not_permission_description
    val custom_not_permission_title: Int = R.string.custom_not_permission_title
    val dialog_cancel: Int = R.string.dialog_cancel
    val dialog_confirm: Int = R.string.dialog_confirm
    val emptyResults: Int = R.string.emptyResults
    val enable_notifications_button: Int = R.string.enable_notifications_button
    val experiment_debug_title: Int = R.string.experiment_debug_title
    val expired: Int = R.string.expired
    val favoriteActionLabel: Int = R.string.favoriteActionLabel
    val favoriteAlternateActionLabel: Int = R.string.favoriteAlternateActionLabel
    val favorite_add_error: Int = R.string.favorite_add_error
    val favorite_remove_error: Int = R.string.favorite_remove_error
    val favoritesBannerAllow: Int = R.string.favoritesBannerAllow
    val favoritesBannerDeny: Int = R.string.favoritesBannerDeny
    val favoritesBannerMessage: Int = R.string.favoritesBannerMessage
    val favoritesBannerTitle: Int = R.string.favoritesBannerTitle
    val favoritesLabel: Int = R.string.favoritesLabel
    val horizontalModeLabel: Int = R.string.horizontalModeLabel
    val infoCenterTitleFormat: Int = R.string.infoCenterTitleFormat
    val lastPageButtonText: Int = R.string.lastPageButtonText
    val listLabel: Int = R.string.listLabel
    val locationDescription: Int = R.string.locationDescription
    val locationTitle: Int = R.string.locationTitle
    val modeScreenTitle: Int = R.string.modeScreenTitle
    val modeTitle: Int = R.string.modeTitle
    val navigationContentDescription: Int = R.string.navigationContentDescription
    val nearbySubtitle: Int = R.string.nearbySubtitle
    val nearbyTitle: Int = R.string.nearbyTitle
    val nextBrochureButtonLabel: Int = R.string.nextBrochureButtonLabel
    val nextBrochureCountedTitle: Int = R.string.nextBrochureCountedTitle
    val nextBrochureFinishedLabel: Int = R.string.nextBrochureFinishedLabel
    val nextBrochureLabelTitle: Int = R.string.nextBrochureLabelTitle
    val nextButtonText: Int = R.string.nextButtonText
    val priceFilterDefault: Int = R.string.priceFilterDefault
    val priceFormat: Int = R.string.priceFormat
    val privacyPolicyUrl: Int = R.string.privacyPolicyUrl
    val remove_favorite_confirmation_message: Int = R.string.remove_favorite_confirmation_message
    val retailerFilterCountSelected: Int = R.string.retailerFilterCountSelected
    val retailerFilterDefault: Int = R.string.retailerFilterDefault
    val retailerFilterOneSelected: Int = R.string.retailerFilterOneSelected
    val retailer_filter_apply: Int = R.string.retailer_filter_apply
    val retailer_filter_clear: Int = R.string.retailer_filter_clear
    val retailer_filter_my_favorites: Int = R.string.retailer_filter_my_favorites
    val retailer_filter_no_results: Int = R.string.retailer_filter_no_results
    val retailer_filter_search_hint: Int = R.string.retailer_filter_search_hint
    val retailer_filter_title: Int = R.string.retailer_filter_title
    val searchHint: Int = R.string.searchHint
    val searchPlaceholder: Int = R.string.searchPlaceholder
    val shelfLabel: Int = R.string.shelfLabel
    val sortExpireSoon: Int = R.string.sortExpireSoon
    val sortLabel: Int = R.string.sortLabel
    val sortNearby: Int = R.string.sortNearby
    val sortNew: Int = R.string.sortNew
    val sortPriceAsc: Int = R.string.sortPriceAsc
    val sortPriceDesc: Int = R.string.sortPriceDesc
    val summaryHeader: Int = R.string.summaryHeader
    val themeConfigTitle: Int = R.string.themeConfigTitle
    val themeDark: Int = R.string.themeDark
    val themeLight: Int = R.string.themeLight
    val themeSystem: Int = R.string.themeSystem
    val themeSystemSubtitle: Int = R.string.themeSystemSubtitle
    val total: Int = R.string.total
    val tourFavoritesText: Int = R.string.tourFavoritesText
    val tourFavoritesTitle: Int = R.string.tourFavoritesTitle
    val tourSearchText: Int = R.string.tourSearchText
    val tourSearchTitle: Int = R.string.tourSearchTitle
    val tourShoppingListText: Int = R.string.tourShoppingListText
    val tourShoppingListTitle: Int = R.string.tourShoppingListTitle
    val verticalModeLabel: Int = R.string.verticalModeLabel
    val zipSearchHint: Int = R.string.zipSearchHint
}
