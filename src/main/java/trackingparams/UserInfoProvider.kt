package trackingparams

import installation.AppIdentityProvider
import settings.AppSettings

/** The user parameters sent with tracking events. */
class UserInfoProvider(
    private val appIdentityProvider: AppIdentityProvider,
    private val appSettings: AppSettings,
)
