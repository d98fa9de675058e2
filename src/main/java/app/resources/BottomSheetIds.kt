package app.resources

/**
 * The id of the sheet view inside Material's bottom sheet dialog.
 */
object BottomSheetIds {
    val bottomSheet: Int = com.google.android.material.R.id.design_bottom_sheet
    val BOTTOM_SHEET: Int = bottomSheet
}
