package model

import app.brochure7.Brochure2

/**
 * Rows of the information center sheet.
 */
sealed class InfoItem {

    data object Loading : InfoItem()

    data object Failure : InfoItem()

    /** One tab per brochure, shown when there is more than one. */
    data class Tabs(val brochures: List<Brochure2>) : InfoItem()

    /** The details of the selected brochure. */
    data class Item(val brochure: Brochure2) : InfoItem()

    data object Spacer : InfoItem()

    data object Divider : InfoItem()

    data object Footer : InfoItem()
}
