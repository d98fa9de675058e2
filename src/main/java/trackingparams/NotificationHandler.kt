package trackingparams

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.AppStateProvider
import config.AppConfig
import experiments.ExperimentsProvider
import push.PushTokenProvider
import session.SessionStore
import settings.AppSettings
import tracking.TrackingEventNotifier
import java.time.Clock

/** Tracks the notification state and the notifications the user opens. */
class NotificationHandler(
    private val notificationManager: NotificationManagerCompat,
    private val context: Context,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val trackingPreferences: TrackingPreferences,
    private val appSettings: AppSettings,
    private val appConfig: AppConfig,
    private val clock: Clock,
    private val appStateProvider: AppStateProvider,
    private val sessionStore: SessionStore,
    private val pushTokenProvider: PushTokenProvider,
    private val experimentsProvider: ExperimentsProvider,
)
