package attribution

import config.AppConfig

/** Logs attribution callbacks when the app's verbose logging is on. */
class AttributionLogger(private val appConfig: AppConfig)
