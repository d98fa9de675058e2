package app.brochure

import app.brochure7.BrochureId

/**
 * A brochure to open and the page to open it at (1 = the first page), as a deeplink or a screen
 * lists it for the brochure queue.
 */
data class BrochureEntry(
    val id: BrochureId,
    val position: Int = 1,
) {
    /** A brochure by its content id, at [page] (the first page when null); [previewUrl] is not kept. */
    constructor(contentId: String, page: Int?, previewUrl: String?) : this(BrochureId(contentId), page ?: 1)
}

/** A queue of the [entries] that follow the brochure being shown. */
fun NextBrochuresQueue(entries: List<BrochureEntry>, type: NextBrochuresQueueType): NextBrochuresQueue =
    NextBrochuresQueue(entries.map { BrochureIdAndPage(it.id, it.position) }, type)
