package app.tracking3

import app.brochure7.AdFormat
import app.brochure7.Placement
import brochure.view.SimilarBrochure
import brochure.view.fromBrochureDto
import feature.FeatureName
import home.BrochurePreviewSelector
import validity.ValidityFormatter
import kotlin.coroutines.cancellation.CancellationException

/**
 *
 * Loads a single brochure via [BrochurePreviewSelector.loadBrochure] and
 * exposes the outcome as a [Result] of [SimilarBrochure].
 */
class BrochureResultLoader(
    private val nextBrochureManager: BrochurePreviewSelector,
    private val validityFormatter: ValidityFormatter,
) {

    /**
     * runCatching and mapCatching turn an exception from either the load or the conversion into a
     * failed Result, except CancellationException from the load, which is rethrown.
     */
    suspend fun loadBrochure(
        brochureId: String,
        placement: Placement
    ): Result<SimilarBrochure> = runCatching {
        nextBrochureManager.loadBrochure(brochureId)
    }.onFailure { if (it is CancellationException) throw it }.mapCatching { brochureCard ->
        brochureCard.fromBrochureDto(
            validityFormatter = validityFormatter,
            featureName = FeatureName.QuameBex,
            placement = placement,
            adFormat = AdFormat.BrochureCardCover,
        )
    }
}
