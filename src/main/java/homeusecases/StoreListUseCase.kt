package homeusecases

import app.usecase.IsInternalTrackingEnabledUseCase
import device.DeviceUtils
import settings.AppSettings.HomeSettings

/**
 * The list of stores on the home screen.
 */
class StoreListUseCase(
    private val deviceUtils: DeviceUtils,
    private val homeSettings: HomeSettings,
    private val isInternalTrackingEnabledUseCase: IsInternalTrackingEnabledUseCase,
)
