package settings

import com.taltatia.common.cache.CacheManager
import neighbourhood.ConfigSettings

/**
 * Keeps the app's configuration in [ConfigSettings] and the cache.
 */
class CacheConfigUseCase(
    private val cacheManager: CacheManager,
    private val configSettings: ConfigSettings,
)
