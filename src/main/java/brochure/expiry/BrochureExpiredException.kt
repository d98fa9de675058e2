package brochure.expiry

import app.brochure7.BrochureId

/**
 * The message embeds the id through its string form.
 */
class BrochureExpiredException(brochureId: BrochureId) :
    Exception("Brochure with id $brochureId has expired")
