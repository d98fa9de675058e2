package insights

import analytics.Analytics
import analytics.AnalyticsProvider
import android.content.Context
import core.SessionIdGenerator
import settings.AppSettings.DeviceSettings

/**
 * The app's [Analytics], which is also its [AnalyticsProvider]: events go out through the
 * [InsightsClient], with the device's settings and a session id from the [SessionIdGenerator].
 */
class InsightsAnalytics(
    private val context: Context,
    private val insightsClient: InsightsClient,
    private val deviceSettings: DeviceSettings,
    private val sessionIdGenerator: SessionIdGenerator,
) : Analytics, AnalyticsProvider
