package trackingparams

import android.content.Context
import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import config.AppEnvironment
import config.AppVersionInfo
import device.DeviceUtils
import installation.AppIdentityProvider

/** The app and device parameters sent with tracking events. */
class AppInfoProvider(
    private val context: Context,
    private val deviceUtils: DeviceUtils,
    private val appVersionInfo: AppVersionInfo,
    private val appEnvironment: AppEnvironment,
    private val appStartIdProvider: AppStartIdProvider,
    private val appIdentityProvider: AppIdentityProvider,
)
