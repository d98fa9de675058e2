/*
 * Declares the shared app services as one Koin module, built on the first getModule call and
 * returned unchanged after that. Entries marked single yield one instance per Koin container,
 * while factory entries build a new object on each lookup, resolving their get() arguments by type
 * at that moment. The event bus and the impression tracker each receive their own coroutine scopes
 * with supervisor jobs.
 */
package coremodule

import app.AppLifecycleObserver
import app.AppStateProvider
import cache.CacheClient
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import com.taltatia.common.cache.CacheManager
import channels.ContextWrapper
import channels.NotificationChannels
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import resources.ResourceProvider
import resources.ResourceProviderImpl
import eventbus.EventBus
import tracking.TrackingEventNotifier
import tracking.TrackingEventNotifierImpl
import impression.ImpressionTracker
import impression.ImpressionTrackerImpl
import app.impression.ImpressionTracker.ImpressionQualifiers
import device.DeviceUtils
import device.DeviceUtilsImpl
import validity.DefaultValidityFormatter
import validity.ValidityFormatter
import notification.HasNotificationPermissionUseCase
import notification.NotificationDisplay
import notification.NotificationManagerWrapper
import defaults.DefaultProvider
import networking.NetworkRegistry
import installation.AppIdentityProvider
import app.feedback.ActivityFeedbackNotifier
import app.feedback.FeedbackNotifier
import org.koin.android.ext.koin.androidApplication

class CoreModule(
    private val processLifecycleOwner: LifecycleOwner,
) : ModuleProvider {

    /**
     * Kotlin lazy is synchronized by default, so concurrent first calls still build the module
     * once and every caller gets the same Module object.
     */
    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    @Suppress("LongMethod")
    private fun createModule() = module {
        single { AppLifecycleObserver(processLifecycleOwner) }
        // The state provider resolves to the same observer singleton
        single<AppStateProvider> { get<AppLifecycleObserver>() }
        // GlobalScope is never cancelled, so any work launched in it lives as long as the process.
        single { CacheManager(GlobalScope) }
        single { CacheClient() }
        single<DeviceUtils> { DeviceUtilsImpl(androidContext()) }
        factory<ValidityFormatter> { DefaultValidityFormatter(androidContext()) }
        // Handed out as the InstallationIdProvider by AppModule.createSingleDelegate.
        single { AppIdentityProvider(androidContext()) }
        // Created at start, so it already follows the activities when the first screen resumes.
        single<FeedbackNotifier>(createdAtStart = true) { ActivityFeedbackNotifier(androidApplication()) }
        factory { ContextWrapper(androidContext()) }
        // Resolving contextWrapper through the factory above gives each NotificationChannels its
        // own new ContextWrapper.
        factory {
            NotificationChannels(
                context = get(),
                contextWrapper = get(),
                appInfo = get(),
            )
        }
        factory<ResourceProvider> {
            ResourceProviderImpl(
                context = get(),
                ioDispatcher = Dispatchers.IO,
            )
        }
        single<TrackingEventNotifier> { TrackingEventNotifierImpl() }
        // Views are polled for impressions on the main thread, where their bounds are read.
        single<ImpressionTracker> {
            // SupervisorJob keeps one failed timer coroutine from cancelling the rest of the
            // scope, and the scope is created once because the tracker is a single.
            ImpressionTrackerImpl(
                ImpressionQualifiers(),
                get(),
                CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineName("Impression timer")),
            )
        }
        factory {
            // notificationChannels comes from the NotificationChannels factory, so each wrapper
            // gets a fresh channels object.
            NotificationManagerWrapper(
                notificationManager = NotificationManagerCompat.from(androidContext()),
                notificationChannels = get(),
                appInfo = get(),
            )
        }
        factory {
            HasNotificationPermissionUseCase(
                appInfo = get(),
                channels = get(),
            )
        }
        factory {
            NotificationDisplay(
                appInfo = get(),
                channels = get(),
            )
        }
        // factoryOf builds DefaultProvider through its constructor reference, resolving each
        // constructor parameter with get() on every lookup.
        factoryOf(::DefaultProvider)
        single {
            // Subscriber and publisher coroutines run in separate scopes, each with its own
            // SupervisorJob, so a failure on one side does not cancel the other, and uncaught
            // exceptions are logged by the matching handler; cacheManager is the single
            // CacheManager above.
            EventBus(
                subscriberScope = CoroutineScope(
                    Dispatchers.Default + CoroutineName("Event Bus Subscriber") + SupervisorJob() +
                            SubscriberExceptionHandler()
                ),
                publisherScope = CoroutineScope(
                    Dispatchers.Default + CoroutineName("Event Bus Publisher") + SupervisorJob() +
                            PublisherExceptionHandler()
                ),
                publisherDispatcher = Dispatchers.Default,
                cacheManager = get(),
            )
        }
        // The application registers its NetworkModule here once the modules are loaded.
        single { NetworkRegistry() }
    }
}
