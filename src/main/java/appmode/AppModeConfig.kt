package appmode

import device.DeviceUtils
import settings.AppSettings

/** The mode the app runs in (phone or tablet, the user's settings), for the tracking service. */
class AppModeConfig(
    private val appSettings: AppSettings,
    private val deviceUtils: DeviceUtils,
)
