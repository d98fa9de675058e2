/*
 * Events for the brochure viewer: opening a brochure with its source attribution, validity range
 * and optional queue of next brochures, moving to the next brochure with or without infinite
 * scroll, and finishing once the queue or the last related brochure is done.
 */
package brochure

import app.brochure.NextBrochuresQueue
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.Placement

sealed class BrochureEvent {
    data class OpenBrochureEvent(
        val brochureId: BrochureId,
        val page: Int?,
        val pageCount: Int,
        val previewImage: BrochureImage?,
        val sourceType: String,
        val sourceElement: String,
        val sourceFeature: String,
        val sourcePlacement: Placement,
        val sourceAdFormat: AdFormat,
        val isDynamic: Boolean,
        val publisherName: String,
        val validFrom: Long,
        val validUntil: Long,
        val nextBrochuresQueue: NextBrochuresQueue?
    ) : BrochureEvent()

    /**
     * If not specified, the next brochure opens without infinite scroll.
     */
    data class NextBrochureEvent(val withInfiniteScroll: Boolean = false) : BrochureEvent()

    data object FinishAfterQueue : BrochureEvent()

    data object FinishAfterLastRelatedBrochure : BrochureEvent()
}
