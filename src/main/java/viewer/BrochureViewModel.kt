package viewer

import app.brochure2.Brochure
import app.brochure2.BrochurePage
import app.brochure7.BrochureId
import app.brochure7.BrochureImage

/** A loaded brochure as the static viewer page shows it. */
class BrochureViewModel(val brochure: Brochure) {

    fun pages(): List<BrochurePage> = brochure.pages

    fun brochureId(): BrochureId = brochure.id

    /** The offers tab is shown when any page has offers on it. */
    fun hasOffersTab(): Boolean = brochure.pages.any { it.offers.isNotEmpty() }

    fun type(): String = brochure.type

    /** Title and image of the overlay that is shown while swiping to this brochure. */
    fun swipeTitle(): String = brochure.publisherName

    fun swipeImage(): BrochureImage = brochure.publisherLogo
}
