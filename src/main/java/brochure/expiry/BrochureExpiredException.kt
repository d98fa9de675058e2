/*
 * Exception naming an expired brochure's id; the companion invoke builds one from a plain string
 * id.
 */
package brochure.expiry

import app.brochure7.BrochureId

class BrochureExpiredException(brochureId: BrochureId) :
    Exception("Brochure with id $brochureId has expired") {

    companion object {
        operator fun invoke(brochureId: String): BrochureExpiredException = BrochureExpiredException(BrochureId(brochureId))
    }
}
