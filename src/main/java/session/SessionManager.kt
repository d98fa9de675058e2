package session

import com.taltatia.common.cache.CacheManager
import settings.SessionSettings
import settings.TrackingSettings
import java.time.Clock
import java.util.UUID

/**
 * Starts a new session when the app comes back after more than the session timeout (or for the
 * first time in this process). A new session starts with empty caches.
 */
class SessionManager(
    private val cacheManager: CacheManager,
    private val settings: SessionSettings,
    private val trackingSettings: TrackingSettings,
    private val database: SessionStore,
    private val sessionApi: Clock,
) {
    @Synchronized
    fun refreshSession() {
        val now = sessionApi.millis()
        if (database.sessionId == null || now - trackingSettings.lastActiveAt() > settings.timeoutMillis) {
            database.start(UUID.randomUUID().toString())
            cacheManager.clear()
        }
        trackingSettings.setLastActiveAt(now)
    }
}
