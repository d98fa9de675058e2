/*
 * Immutable snapshot of one brochure's publisher, validFrom-to-validUntil window and favourite
 * status, usable as a FavoriteItem through favoriteType and favoriteValue; nextBrochureButtonState
 * may be null.
 */
package brochure

import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.FavoriteItem
import app.brochure7.PublisherId
import app.brochure7.SourceType
import brochure.queue.state.BrochureQueueState
import java.time.LocalDateTime

data class JalviLioState(
    override val favoriteType: SourceType,
    override val favoriteValue: String,
    val brochureId: String,
    val publisherId: PublisherId,
    val publisherName: String,
    val publisherLogo: BrochureImage,
    val isManufacturer: Boolean,
    val isFavorited: Boolean,
    val nextBrochureButtonState: BrochureQueueState?,
    val validFrom: LocalDateTime,
    val validUntil: LocalDateTime,
) : FavoriteItem
