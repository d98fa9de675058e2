package adjust

import android.content.Context
import app.tracking7.UseCaseScope
import attribution.AdjustSdkWrapper
import attribution.AttributionLogger
import attribution.AttributionReporter
import attribution.AttributionUserHandler
import config.AppConfig
import experiments.ExperimentsProvider
import killswitch.KillSwitchConfig
import preinstall.PreinstallRepository
import push.PushTokenProvider
import tracking.TrackingEventNotifier

/** Reports the app's attribution events to Adjust, through its own "adjust" queue. */
class AdjustTrackerImpl(
    private val context: Context,
    private val screenLabels: ScreenLabels,
    private val appConfig: AppConfig,
    private val trackingConfig: TrackingConfig,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val preinstallRepository: PreinstallRepository,
    private val attributionReporter: AttributionReporter,
    private val attributionLogger: AttributionLogger,
    private val attributionUserHandler: AttributionUserHandler,
    private val queue: UseCaseScope<Any>,
    private val pushTokenProvider: PushTokenProvider,
    private val experimentsProvider: ExperimentsProvider,
    private val killSwitchConfig: KillSwitchConfig,
    private val adjustSdkWrapper: AdjustSdkWrapper,
    private val sessionStore: session.SessionStore,
) : AdjustTracker
