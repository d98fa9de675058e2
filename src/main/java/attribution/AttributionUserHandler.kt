package attribution

import installation.AppIdentityProvider
import settings.AppSettings

/** Identifies the user towards attribution by the installation id. */
class AttributionUserHandler(
    private val appIdentityProvider: AppIdentityProvider,
    private val appSettings: AppSettings,
)
