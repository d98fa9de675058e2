package imagecache

import app.usecase.IsInternalTrackingEnabledUseCase
import appinfo.AppInfo
import com.taltatia.common.cache.CacheManager
import imagetracking.ImageTrackingConfig
import session.SessionManager
import settings.TrackingSettings

/**
 * The [ImageCache] over the app's [CacheManager], with what the tracking of image loads needs.
 */
class ImageCacheImpl(
    private val cacheManager: CacheManager,
    private val trackingSettings: TrackingSettings,
    private val appInfo: AppInfo,
    private val imageTrackingConfig: ImageTrackingConfig,
    private val sessionManager: SessionManager,
    private val isInternalTrackingEnabledUseCase: IsInternalTrackingEnabledUseCase,
) : ImageCache
