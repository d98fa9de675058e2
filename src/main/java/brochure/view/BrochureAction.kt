/*
 * Closed set of user actions on the brochure screen: clicking a similar brochure's address or
 * item, asking for similar nearby brochures, and pressing the got-it button.
 */
package brochure.view

import app.brochure7.BrochureId
import domain.Location
import app.brochure7.PublisherId

sealed class BrochureAction {

    data class BrochureAddressClicked(val brochure: SimilarBrochure) : BrochureAction()

    data class BrochureItemClicked(
        val brochure: SimilarBrochure,
        val imagePreviewUrl: String
    ) : BrochureAction()

    data class SimilarAroundBrochuresTriggered(
        val location: Location,
        val publisherId: PublisherId,
        val brochureId: BrochureId
    ) : BrochureAction()

    data object GotItButtonClicked : BrochureAction()

}
