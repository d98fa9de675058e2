package offers

import app.brochure7.Offer
import app.brochure7.unitPrice as offerUnitPrice

/** The offer's price per base unit, as the shopping list shows it; null when no deal gives one. */
fun Offer.unitPrice(): String? = offerUnitPrice()
