package app.brochure6

import app.api.BrochureApi
import app.brochure.dto.toBrochureCardModel
import app.brochure7.ApiBrochureDetails
import app.brochure7.BrochureId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.offer.dto.ExternalTrackingDto
import app.offer.dto.toExternalTracking
import domain.Location

/**
 * Loads the brochures of other retailers near [Location] that are similar to the brochure on
 * screen, for the viewer's "similar brochures around you" panel.
 */
class SimilarAroundBrochuresUseCase(
    private val brochureApi: BrochureApi,
) {

    suspend fun execute(
        brochureId: BrochureId,
        publisherId: PublisherId,
        location: Location,
    ): Result<List<ApiBrochureDetails>> = runCatching {
        brochureApi.getPublisherOffers(
            brochureId.stringId,
            publisherId.stringId,
            location.latitude,
            location.longitude,
        ).contents.map { envelope ->
            envelope.content.toBrochureCardModel(
                contentFormatSource = null,
                externalTracking = (envelope.tracking ?: ExternalTrackingDto.empty).toExternalTracking(),
                placement = Placement.premiumPanel,
            )
        }
    }
}
