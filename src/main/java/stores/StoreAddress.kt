package stores

import app.brochure7.ClosestStore
import app.brochure7.streetAndNumberForFrance as frenchStreetLine
import app.brochure7.streetAndNumberForGermany as germanStreetLine

/** The store's street line in the French order (number first). */
val ClosestStore.streetAndNumberForFrance: String
    get() = frenchStreetLine()

/** The store's street line in the German order (street first). */
val ClosestStore.streetAndNumberForGermany: String
    get() = germanStreetLine()
