/*
 * Maps a linkout record to a brochure linkout, or to null when it has no usable link.
 */
package app.content.dto

import app.brochure7.BrochureLinkout
import app.brochure7.BrochureLinkoutId

fun LinkoutDto.toLinkout(): BrochureLinkout? {
    val id = BrochureLinkoutId(id)
    // Without a position, both coordinates default to .5.
    val x = position?.x ?: .5f
    val y = position?.y ?: .5f
    // The mobile href wins over the web one; if there is neither, the function returns null.
    val url = links["mobile"]?.href ?: links["web"]?.href ?: return null
    return BrochureLinkout(id, x, y, url)
}
