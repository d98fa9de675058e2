package app.search.ui

import app.brochure.CategoryNavigation
import app.common.BaseBottomSheetDialogFragment

/** The launch params this sheet was opened with. */
internal fun BaseBottomSheetDialogFragment.navigationState(): BaseBottomSheetDialogFragment.SheetNavigator =
    sheetNavigator

/** The price filter the sheet was opened for; null when it was opened for something else. */
internal fun BaseBottomSheetDialogFragment.SheetNavigator.categoryNavigation(): CategoryNavigation? =
    topSheet as? CategoryNavigation
