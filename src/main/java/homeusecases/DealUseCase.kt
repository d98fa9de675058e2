package homeusecases

import deals.DealRepository
import location.GetUserLocationUseCase
import settings.AppSettings.HomeSettings

/**
 * The deals of the home screen around the user's location.
 */
class DealUseCase(
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val dealRepository: DealRepository,
    private val homeSettings: HomeSettings,
)
