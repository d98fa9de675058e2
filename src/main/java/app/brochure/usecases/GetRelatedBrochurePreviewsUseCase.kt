package app.brochure.usecases

import app.api.BrochureApi
import app.brochure.dto.toBrochureCardModel
import app.brochure7.ApiBrochureDetails
import app.brochure7.Placement
import app.offer.dto.ExternalTrackingMapper
import location.GetUserLocationUseCase

/**
 * Loads the previews of the brochures related to a brochure around the user's location: those of
 * the same publisher first, then of the same sector, then popular ones. Any failure comes back as
 * a failed [Result].
 */
class GetRelatedBrochurePreviewsUseCase(
    private val brochureApi: BrochureApi,
    private val getUserLocationUseCase: GetUserLocationUseCase,
) {

    suspend operator fun invoke(brochureId: String, placement: Placement): Result<List<ApiBrochureDetails>> =
        runCatching {
            val location = getUserLocationUseCase()
            val response = brochureApi.getSimilarBrochures(
                location.lat,
                location.lng,
                brochureId,
                DEVICE,
                placement.toParamValue(),
            )
            listOfNotNull(response.publisherBrochures, response.sectorBrochures, response.popularBrochures)
                .flatten()
                .map { envelope ->
                    envelope.content.toBrochureCardModel(
                        contentFormatSource = null,
                        externalTracking = ExternalTrackingMapper.map(envelope.tracking),
                        placement = placement,
                    )
                }
        }

    private companion object {
        const val DEVICE = "android"
    }
}
