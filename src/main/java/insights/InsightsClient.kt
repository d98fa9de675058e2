package insights

import android.content.Context

/**
 * The client that sends the analytics events of [InsightsAnalytics].
 */
class InsightsClient(
    private val context: Context,
)
