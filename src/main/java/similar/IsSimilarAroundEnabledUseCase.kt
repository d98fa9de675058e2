package similar

import app.brochure2.Brochure

/**
 * Whether the brochure viewer offers similar brochures around the user for a brochure. Those are
 * the brochures of stores near the user, so only a retailer's brochure has them; a manufacturer
 * has no stores.
 */
class IsSimilarAroundEnabledUseCase {

    operator fun invoke(brochure: Brochure): Boolean = !brochure.isManufacturer
}
