/*
 * Loads one brochure's details through the repository and copies them into a SimpleBrochure. This
 * runs inside runCatching, so any thrown error becomes a failed Result. The BrochureId overload
 * and execute both delegate to the String version, so all three behave alike.
 */
package app.brochure6

import app.api.BrochureRepository
import app.brochure7.Brochure
import app.brochure7.BrochureId
import app.brochure7.Placement

/**
 * Loads the metadata of one brochure (title, type, validity, publisher) from the backend. Any
 * failure, including a brochure without a publisher, is returned as a failed [Result].
 */
class GetBrochureUseCase(
    private val brochureRepository: BrochureRepository,
) {

    suspend operator fun invoke(brochureId: String): Result<Brochure.SimpleBrochure> = runCatching {
        // The placement is fixed to the default, so callers cannot choose it here, unlike
        // GetCompleteBrochureUseCase.
        val brochure = brochureRepository.loadBrochureDetails(brochureId, Placement.defaultPlacement())
        Brochure.SimpleBrochure(
            id = brochure.id,
            title = brochure.title,
            type = brochure.type,
            pageCount = brochure.pageCount,
            hideValidityDate = brochure.hideValidityDate,
            validFrom = brochure.validFrom,
            validUntil = brochure.validUntil,
            publishedFrom = brochure.publishedFrom,
            publishedUntil = brochure.publishedUntil,
            previewImage = brochure.previewImage,
            publisher = brochure.publisher ?: throw IllegalStateException("Brochure $brochureId has no publisher"),
            externalTracking = brochure.externalTracking,
            badge = brochure.badge,
            closestStore = brochure.closestStore,
        )
    }

    /**
     * Unwraps the id to its string form; the result is the same as the String overload's.
     */
    suspend operator fun invoke(brochureId: BrochureId): Result<Brochure.SimpleBrochure> = invoke(brochureId.stringId)

    suspend fun execute(brochureId: String): Result<Brochure.SimpleBrochure> = invoke(brochureId)
}
