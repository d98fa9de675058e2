package app.tracking3

import app.brochure7.AdFormat
import app.brochure7.ApiBrochureDetails
import app.brochure7.Placement
import brochure.view.SimilarBrochure
import brochure.view.fromBrochureDetails
import feature.FeatureName
import home.BrochurePreviewSelector
import validity.ValidityFormatter
import kotlin.coroutines.cancellation.CancellationException

/**
 *
 * Loads a brochure via [BrochurePreviewSelector.nextBrochure] and
 * exposes the outcome as a [Result] of [SimilarBrochure].
 */
class CoverBrochureLoader(
    private val nextBrochureManager: BrochurePreviewSelector,
    private val validityFormatter: ValidityFormatter,
) {

    /**
     * Any exception from nextBrochure or fromBrochureDetails comes back as a failed Result instead
     * of being thrown, except CancellationException from the load. The card always uses the BrochureCardCover format.
     */
    suspend fun loadCoverBrochure(
        brochureId: String,
        placement: Placement
    ): Result<SimilarBrochure> = runCatching {
        nextBrochureManager.nextBrochure(brochureId)
    }.onFailure { if (it is CancellationException) throw it }.mapCatching { brochureDetails: ApiBrochureDetails ->
        brochureDetails.fromBrochureDetails(
            validityFormatter = validityFormatter,
            featureName = FeatureName.QuameBex,
            placementOverride = placement,
            adFormatOverride = AdFormat.BrochureCardCover,
        )
    }
}
