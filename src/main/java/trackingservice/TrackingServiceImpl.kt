package trackingservice

import app.tracking7.UseCaseScope
import appmode.AppModeConfig
import com.taltatia.common.cache.CacheManager
import com.taltatia.tracking.kraken.dispatcher.KrakenDispatcher
import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import config.AppConfig
import config.AppEnvironment
import config.AppVersionInfo
import device.DeviceUtils
import experiments.ExperimentsProvider
import favorites.usecase.IsBrochureAcknowledgedUseCase
import firebasetracking.FirebaseAnalyticsWrapper
import impression.ImpressionTracker
import killswitch.KillSwitchConfig
import kotlinx.coroutines.CoroutineScope
import push.PushTokenProvider
import security.SecurityConfig
import session.SessionIdProvider
import session.SessionStore
import trackingparams.AppInfoProvider
import trackingparams.ConsentStateProvider
import trackingparams.NotificationHandler
import trackingparams.PermissionStateProvider
import trackingparams.TrackingPermissionChecker
import trackingparams.TrackingPipeline
import trackingparams.TrackingPreferences
import trackingparams.UserInfoProvider

/** Holds what every tracked event is sent with, and its "kraken" queue. */
class TrackingServiceImpl(
    private val impressionTracker: ImpressionTracker,
    private val deviceUtils: DeviceUtils,
    private val cacheManager: CacheManager,
    private val killSwitchConfig: KillSwitchConfig,
    private val appModeConfig: AppModeConfig,
    private val appInfoProvider: AppInfoProvider,
    private val permissionStateProvider: PermissionStateProvider,
    private val consentStateProvider: ConsentStateProvider,
    private val trackingPipeline: TrackingPipeline,
    private val trackingPreferences: TrackingPreferences,
    private val userInfoProvider: UserInfoProvider,
    private val trackingPermissionChecker: TrackingPermissionChecker,
    private val notificationHandler: NotificationHandler,
    private val appConfig: AppConfig,
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper,
    private val sessionStore: SessionStore,
    private val appStartIdProvider: AppStartIdProvider,
    private val appEnvironment: AppEnvironment,
    private val krakenDispatcher: KrakenDispatcher,
    private val securityConfig: SecurityConfig,
    private val appVersionInfo: AppVersionInfo,
    private val backgroundScope: CoroutineScope,
    private val pushTokenProvider: PushTokenProvider,
    private val isBrochureAcknowledgedUseCase: IsBrochureAcknowledgedUseCase,
    private val queue: UseCaseScope<Any>,
    private val sessionIdProvider: SessionIdProvider,
    private val experimentsProvider: ExperimentsProvider,
) : TrackingService
