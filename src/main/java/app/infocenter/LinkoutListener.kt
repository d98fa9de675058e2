package app.infocenter

import app.brochure2.Linkout

/** Told when a link of a content item is tapped. */
interface LinkoutListener {
    fun onLinkoutClicked(linkout: Linkout)
}
