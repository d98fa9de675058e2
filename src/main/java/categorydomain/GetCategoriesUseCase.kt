package categorydomain

import app.api.BrochureRepository
import app.categories.CategoryItemState
import installation.InstallationIdProvider
import location.GetUserLocationUseCase
import validity.ValidityFormatter

/**
 * The categories near the user (v5/sectorShelf), each as its header followed by its brochures.
 * The last answer is kept and returned again unless [invoke] is asked to reload.
 */
class GetCategoriesUseCase(
    private val brochureRepository: BrochureRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val installationIdProvider: InstallationIdProvider,
    private val validityFormatter: ValidityFormatter,
) {
    @Volatile
    private var cached: List<CategoryItemState>? = null

    suspend operator fun invoke(reload: Boolean): Result<List<CategoryItemState>> = runCatching {
        cached?.takeUnless { reload }?.let { return@runCatching it }
        val location = getUserLocationUseCase()
        val categories = brochureRepository.loadDeviceStores(
            deviceId = installationIdProvider.installationId().value,
            latitude = location.latitude,
            longitude = location.longitude,
            maxDistance = MAX_DISTANCE_KM,
        )
        categories.filter { it.brochures.isNotEmpty() }.flatMap { category ->
            listOf(CategoryItemState.CategoryHeaderState.createFrom(category)) +
                category.brochures.map { brochure ->
                    CategoryItemState.CategoryBrochureState.createFrom(brochure, category, validityFormatter)
                }
        }.also { cached = it }
    }

    private companion object {
        /** How far around the user brochures are looked for, in kilometres. */
        const val MAX_DISTANCE_KM = 50.0
    }
}
