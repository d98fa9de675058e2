package adjust

import config.AppConfig
import security.SecurityConfig

/** The attribution configuration from the app's tracking settings and security configuration. */
class TrackingConfigImpl(
    private val trackingSettings: AppConfig.TrackingSettings,
    private val securityConfig: SecurityConfig,
) : TrackingConfig
