package brazeimpl

import adjust.TrackingConfig
import android.app.Application
import app.tracking7.UseCaseScope
import braze.BrazeSetup
import com.taltatia.tracking.marketing.braze.BrazePreferences
import experiments.ExperimentsProvider
import installation.AppIdentityProvider
import killswitch.KillSwitchConfig
import kotlinx.coroutines.CoroutineScope
import push.PushTokenProvider
import settings.AppSettings
import tracking.TrackingEventNotifier
import java.time.Clock

/**
 * Sets up the marketing SDK (Braze, not part of this build) with its two queues: single events and
 * aggregated ones.
 */
class BrazeSetupImpl(
    private val application: Application,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val appSettings: AppSettings,
    private val appIdentityProvider: AppIdentityProvider,
    private val pushTokenProvider: PushTokenProvider,
    private val brazePreferences: BrazePreferences,
    private val eventQueue: EventQueue,
    private val trackingConfig: TrackingConfig,
    private val singleQueue: UseCaseScope<Any>,
    private val aggregatedQueue: UseCaseScope<Any>,
    private val experimentsProvider: ExperimentsProvider,
    private val killSwitchConfig: KillSwitchConfig,
    private val clock: Clock,
    private val applicationScope: CoroutineScope,
) : BrazeSetup
