/*
 * Builds the Koin module that wires the tracking stack: Kraken API client, Room database and
 * dispatcher, external tracker, event bus, Adjust, Firebase, attribution, preinstall, Braze and
 * the central tracking service. Each provider is a Scope extension. It resolves its collaborators
 * by type with get() when Koin first builds that definition. Singles are built once per container,
 * and factories on every request. The Kraken dispatcher, the external tracker and the tracking
 * handler each get their own scope with a SupervisorJob and a logging exception handler. The three
 * constructor values feed Adjust and attribution, the preinstall repository and the dispatcher
 * settings.
 */
package app.tracking7

import favorites.usecase.IsBrochureAcknowledgedUseCase

import coremodule.ModuleProvider

import trackingparams.AppInfoProvider
import trackingparams.ConsentStateProvider
import trackingparams.NotificationHandler
import trackingparams.PermissionStateProvider
import trackingparams.TrackingPermissionChecker
import trackingparams.TrackingPipeline
import trackingparams.TrackingPreferences
import trackingparams.UserInfoProvider

import adjust.AdjustTracker
import adjust.AdjustTrackerImpl
import adjust.ScreenLabels
import adjust.TrackingConfig
import adjust.TrackingConfigImpl

import analytics.AnalyticsAlias

import config.AppConfig

import appmode.AppModeConfig

import attribution.AttributionLogger
import attribution.AttributionReporter
import attribution.AttributionUserHandler

import braze.BrazeSetup

import brazeimpl.BrazeSetupImpl
import brazeimpl.EventQueue

import config.AppEnvironment
import config.AppVersionInfo
import config.DebugSettings

import device.DeviceUtils

import dispatcher.DispatcherSettings

import dispatcherstore.DispatcherStore

import eventbus.TrackingEventBus

import eventlog.TrackingEventLogger

import experiments.ExperimentsProvider

import externaltracking.ExternalTracker
import externaltracking.ExternalTrackingManager

import externalusecase.ExternalTrackingUseCase

import firebasetracking.CrashlyticsWrapper
import firebasetracking.CrashlyticsWrapperImpl
import firebasetracking.FirebaseAnalyticsWrapper
import firebasetracking.FirebaseAnalyticsWrapperImpl

import headers.ApiHeadersProvider

import killswitch.KillSwitchConfig

import krakenapi.KrakenApiClient

import mapping.AnalyticsEventMapper

import network.NetworkClientProvider

import preinstall.PreinstallConfig
import preinstall.PreinstallRepository
import preinstall.PreinstallStorage

import prefs.SharedPreferencesStore

import push.PushTokenProvider

import recorder.ImpressionRecorder

import repository.TrackingRepository

import scopes.applicationScope

import security.SecurityConfig

import app.serialization.JsonSerializer

import session.SessionIdProvider
import session.SessionStore

import trackingservice.TrackingService
import trackingservice.TrackingServiceImpl

import android.annotation.SuppressLint
import android.content.Context
import deeplink.AdjustDeeplinkStorage
import marketing.ThirdPartyMarketingTracker

import app.tracking.SnippetTracker
import impression.ImpressionTracker
import impression.ImpressionTrackerImpl
import installation.AppIdentityProvider

import androidx.core.app.NotificationManagerCompat
import androidx.room.Room

import com.taltatia.common.cache.CacheManager
import com.taltatia.tracking.kraken.db.KrakenRoomDatabase
import com.taltatia.tracking.kraken.dispatcher.KrakenDispatcher
import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import com.taltatia.tracking.marketing.braze.BrazePreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

@SuppressLint("MissingPermission", "VisibleForTests")
class TrackingModule(
    private val screenLabels: ScreenLabels,
    private val defaultPreinstallConfig: PreinstallConfig,
    private val overrideDispatcherSettings: DispatcherSettings?
) : ModuleProvider {

    /**
     * Built on the first getModule call and reused afterwards. Passing this lets the definition
     * lambdas reach the constructor values such as screenLabels and overrideDispatcherSettings.
     */
    private val koinModule: Module by lazy { createKoinModule(this) }

    /**
     * Returns the same Module instance on every call, so loading it twice registers the same
     * definitions rather than a second copy.
     */
    override fun getModule(): Module = koinModule

    companion object {
        /**
         * Qualifies the single external tracking queue, so ExternalTrackingUseCase can ask for
         * that exact UseCaseScope by name.
         */
        private val externalTrackingQualifier = named("external_tracking_registry")
        /**
         * Needed because two CoroutineScope singles exist. An unqualified get<CoroutineScope>()
         * resolves to the impression timer scope at the end of the module, while this name selects
         * the tracking handler scope that every UseCaseScope below runs on.
         */
        private val trackingHandlerQualifier = named("tracking_handler_scope")
    }

    /**
     * Koin resolves each definition only when it is first requested, so a provider may get() a
     * type declared further down. A missing type fails at that request, not when the module is
     * loaded.
     */
    private fun createKoinModule(tracking: TrackingModule) = module {
        single { provideKrakenApiClient() }
        single { provideAppModeConfig() }
        single { provideDispatcherSettings(tracking) }
        single { provideKrakenDatabase() }
        single { provideDispatcherStore() }
        single { provideKrakenDispatcher() }
        single { provideExternalTracker() }
        single { provideExternalTrackingManager() }
        single { provideTrackingEventLogger() }
        single { provideTrackingEventBus() }
        // Requesters must name the qualifier. A plain get<CoroutineScope>() returns the impression
        // timer scope instead.
        single(qualifier = trackingHandlerQualifier) { provideTrackingHandlerScope() }
        single(qualifier = externalTrackingQualifier) { provideExternalTrackingQueue() }
        // A factory, so each injection gets a new use case. All of them still share the one queue
        // behind externalTrackingQualifier.
        factory { provideExternalTrackingUseCase() }
        single { provideImpressionTracker() }
        single { provideFirebaseAnalyticsWrapper() }
        single { provideCrashlyticsWrapper() }
        single { provideAnalyticsAlias() }
        single { provideTrackingConfig() }
        single { provideAdjustTracker(tracking) }
        // The attribution reporter, logger and user handler are factories, so every injection
        // point receives its own instance.
        factory { provideAttributionReporter(tracking) }
        factory { provideAttributionLogger() }
        factory { provideAttributionUserHandler() }
        single { provideAppInfoProvider() }
        single { provideUserInfoProvider() }
        single { provideTrackingPreferences() }
        single { provideTrackingPermissionChecker() }
        single { providePermissionStateProvider() }
        single { provideNotificationHandler() }
        single { provideTrackingPipeline() }
        single { provideConsentStateProvider() }
        single { provideAppStartIdProvider() }
        single { provideSessionStore() }
        single { provideTrackingService() }
        single { provideEventRecorder() }
        // A new mapper is created for each request rather than shared.
        factory { provideAnalyticsEventMapper() }
        single { providePreinstallStorage() }
        single { providePreinstallRepository() }
        single { provideTrackingRepository() }
        single { provideSessionIdProvider() }
        single { provideEventQueue() }
        single { provideBrazePreferences() }
        single { provideBrazeSetup() }
        // What the definitions above take and no other module provides.
        single { AppEnvironment(androidContext()) }
        single { DebugSettings(androidContext()) }
        single { AppVersionInfo(androidContext()) }
        single { NetworkClientProvider(get(), get()) }
        // AppIdentityProvider is not defined in this module, so another loaded module has to
        // supply it or this definition fails when first resolved.
        single { ApiHeadersProvider(get<AppIdentityProvider>()) }
        single { SnippetTracker() }
        single { KillSwitchConfig() }
        single { SecurityConfig() }
        single { PushTokenProvider() }
        single { ExperimentsProvider(get()) }
        single { ThirdPartyMarketingTracker() }
        // Backed by a private SharedPreferences file named "adjust" in the app context.
        single { AdjustDeeplinkStorage(androidContext().getSharedPreferences("adjust", Context.MODE_PRIVATE)) }
        // The impression timer of provideImpressionTracker reads view bounds, so it runs on the main thread.
        single<CoroutineScope> { CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineName("Impression timer")) }
    }

    /**
     * The typed locals make each get() resolve the intended class. Note that the constructor takes
     * dispatcherSettings last, after the headers provider. The DispatcherSettings come from
     * provideDispatcherSettings, so a constructor override also reaches the API client.
     */
    private fun Scope.provideKrakenApiClient(): KrakenApiClient {
        val networkClientProvider: NetworkClientProvider = get()
        val jsonSerializer: JsonSerializer = get()
        val dispatcherSettings: DispatcherSettings = get()
        val apiHeadersProvider: ApiHeadersProvider = get()
        return KrakenApiClient(networkClientProvider, jsonSerializer, apiHeadersProvider, dispatcherSettings)
    }

    private fun Scope.provideAppModeConfig(): AppModeConfig {
        return AppModeConfig(get(), get())
    }

    /**
     * Precedence: a non-null overrideDispatcherSettings is returned as is, and the environment is
     * not consulted. Otherwise standard() is chosen only when the build is not debug and debug
     * mode is off. For example, a release build with debug mode enabled still gets debug().
     */
    private fun Scope.provideDispatcherSettings(tracking: TrackingModule): DispatcherSettings {
        tracking.overrideDispatcherSettings?.let { return it }
        val appEnvironment: AppEnvironment = get()
        val debugSettings: DebugSettings = get()
        return if (!appEnvironment.isDebugBuild() && !debugSettings.isDebugModeEnabled()) {
            DispatcherSettings.standard()
        } else {
            DispatcherSettings.debug()
        }
    }

    /**
     * Room database stored in the file "kraken". The first get() supplies the Context. Being a
     * single, every consumer shares this one database object.
     */
    private fun Scope.provideKrakenDatabase(): KrakenRoomDatabase {
        return Room.databaseBuilder(
            get(),
            KrakenRoomDatabase::class.java, "kraken"
        ).build()
    }

    private fun Scope.provideDispatcherStore(): DispatcherStore {
        return DispatcherStore(get(), get())
    }

    /**
     * The scope runs on Dispatchers.Default. Its SupervisorJob keeps one failed send from
     * cancelling the others, and the exception handler logs failures that no one catches.
     * EmptyCoroutineContext adds nothing to the sum.
     */
    private fun Scope.provideKrakenDispatcher(): KrakenDispatcher {
        val context = EmptyCoroutineContext +
                Dispatchers.Default +
                CoroutineName("kraken Dispatcher") +
                SupervisorJob()
        // CoroutineExceptionHandler here is the companion Key, so the handler sits under the
        // standard key that coroutine machinery looks up.
        val coroutineContext =
            context + SendEventExceptionHandler(CoroutineExceptionHandler)
        val coroutineScope = CoroutineScope(coroutineContext)
        return KrakenDispatcher(
            get(),
            get(),
            get(),
            coroutineScope,
            get(),
            get()
        )
    }

    /**
     * Same pattern as the Kraken dispatcher, but on Dispatchers.IO and with
     * ExternalSendExceptionHandler logging uncaught failures.
     */
    private fun Scope.provideExternalTracker(): ExternalTracker {
        val context = EmptyCoroutineContext +
                Dispatchers.IO +
                CoroutineName("External tracker") +
                SupervisorJob()
        val coroutineContext =
            context + ExternalSendExceptionHandler(CoroutineExceptionHandler)
        val coroutineScope = CoroutineScope(coroutineContext)
        return ExternalTracker(
            get(),
            get(),
            coroutineScope,
            get(),
            get(),
            get()
        )
    }

    private fun Scope.provideExternalTrackingManager(): ExternalTrackingManager {
        return ExternalTrackingManager(get(), get())
    }

    private fun Scope.provideTrackingEventLogger(): TrackingEventLogger {
        return TrackingEventLogger(get())
    }

    // The event bus forwards every tracked event to the registered logger
    private fun Scope.provideTrackingEventBus(): TrackingEventBus {
        // CoroutineScope() adds a plain Job because none is passed in. No exception handler is
        // attached to this scope.
        val eventBus = TrackingEventBus(CoroutineScope(Dispatchers.IO))
        // This is the same single TrackingEventLogger that initializeTracking hands to
        // ImpressionRecorder, so both routes report to one logger.
        eventBus.addListener(get<TrackingEventLogger>())
        return eventBus
    }

    /**
     * One scope shared by every UseCaseScope built in this module. Its SupervisorJob isolates
     * failures between them, and TrackEventExceptionHandler logs anything uncaught.
     */
    private fun Scope.provideTrackingHandlerScope(): CoroutineScope {
        val context = EmptyCoroutineContext +
                Dispatchers.Default +
                CoroutineName("Tracking Handler Subscriber") +
                SupervisorJob()
        val coroutineContext =
            context + TrackEventExceptionHandler(CoroutineExceptionHandler)
        return CoroutineScope(coroutineContext)
    }

    private fun Scope.provideExternalTrackingQueue(): UseCaseScope<*> {
        // Each UseCaseScope here gets its own label and the shared handler scope, which is looked
        // up by qualifier as the last argument.
        return UseCaseScope(get(), "external tracking", get(), get(trackingHandlerQualifier))
    }

    /**
     * get(externalTrackingQualifier) returns the single queue, so every factory-built use case
     * feeds the same UseCaseScope.
     */
    private fun Scope.provideExternalTrackingUseCase(): ExternalTrackingUseCase {
        val externalTrackingManager: ExternalTrackingManager = get()
        return ExternalTrackingUseCase(
            get(),
            externalTrackingManager,
            get(),
            get(externalTrackingQualifier)
        )
    }

    /**
     * Takes only the impression section of the tracking settings, read from AppConfig when this
     * single is first built.
     */
    private fun Scope.provideImpressionTracker(): ImpressionTracker {
        return ImpressionTrackerImpl(
            get<AppConfig>().getTrackingSettings().getImpressionSettings(),
            get(),
            get()
        )
    }

    private fun Scope.provideFirebaseAnalyticsWrapper(): FirebaseAnalyticsWrapper {
        // A lambda is passed instead of an instance, so FirebaseAnalytics.getInstance runs only
        // when the wrapper invokes it.
        return FirebaseAnalyticsWrapperImpl { FirebaseAnalytics.getInstance(androidContext()) }
    }

    private fun Scope.provideCrashlyticsWrapper(): CrashlyticsWrapper {
        return CrashlyticsWrapperImpl { FirebaseCrashlytics.getInstance() }
    }

    private fun Scope.provideAnalyticsAlias(): AnalyticsAlias {
        // Resolves to the same single wrapper object under a second type. The cast throws
        // ClassCastException at resolution if that object does not implement AnalyticsAlias.
        return get<FirebaseAnalyticsWrapper>() as AnalyticsAlias
    }

    /**
     * Combines the tracking section of AppConfig with SecurityConfig.
     */
    private fun Scope.provideTrackingConfig(): TrackingConfig {
        return TrackingConfigImpl(
            get<AppConfig>().getTrackingSettings(),
            get<SecurityConfig>()
        )
    }

    /**
     * Takes screenLabels from the constructor. The UseCaseScope labelled "adjust" is created
     * inline, so it belongs only to this tracker, and it runs on the shared handler scope.
     */
    private fun Scope.provideAdjustTracker(tracking: TrackingModule): AdjustTracker {
        val context = androidContext()
        val trackingConfig: TrackingConfig = get()
        val appConfig: AppConfig = get()
        return AdjustTrackerImpl(
            context,
            tracking.screenLabels,
            appConfig,
            trackingConfig,
            get(),
            get(),
            get(),
            get(),
            get(),
            UseCaseScope(get(), "adjust", get(), get(trackingHandlerQualifier)),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * Uses the same constructor screenLabels as the Adjust tracker.
     */
    private fun Scope.provideAttributionReporter(tracking: TrackingModule): AttributionReporter {
        return AttributionReporter(get(), get(), tracking.screenLabels)
    }

    private fun Scope.provideAttributionLogger(): AttributionLogger {
        return AttributionLogger(get())
    }

    private fun Scope.provideAttributionUserHandler(): AttributionUserHandler {
        return AttributionUserHandler(get(), get())
    }

    private fun Scope.provideAppInfoProvider(): AppInfoProvider {
        return AppInfoProvider(get(), get(), get(), get(), get(), get())
    }

    private fun Scope.provideUserInfoProvider(): UserInfoProvider {
        return UserInfoProvider(get(), get())
    }

    private fun Scope.provideTrackingPreferences(): TrackingPreferences {
        return TrackingPreferences(get())
    }

    private fun Scope.provideTrackingPermissionChecker(): TrackingPermissionChecker {
        // The checker is given Dispatchers.IO explicitly rather than resolving a dispatcher from
        // Koin.
        return TrackingPermissionChecker(get(), Dispatchers.IO)
    }

    private fun Scope.providePermissionStateProvider(): PermissionStateProvider {
        return PermissionStateProvider(get(), get())
    }

    private fun Scope.provideNotificationHandler(): NotificationHandler {
        // NotificationManagerCompat is wrapped around the Android context here, since it is not a
        // Koin definition.
        return NotificationHandler(
            NotificationManagerCompat.from(androidContext()),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    private fun Scope.provideTrackingPipeline(): TrackingPipeline {
        return TrackingPipeline(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    private fun Scope.provideConsentStateProvider(): ConsentStateProvider {
        return ConsentStateProvider(get(), get())
    }

    private fun Scope.provideAppStartIdProvider(): AppStartIdProvider {
        return AppStartIdProvider()
    }

    private fun Scope.provideSessionStore(): SessionStore {
        return SessionStore()
    }

    /**
     * The typed locals pin each get() to a concrete class. Their order must match the
     * TrackingServiceImpl constructor, where several arguments share similar provider types.
     */
    private fun Scope.provideTrackingService(): TrackingService {
        val impressionTracker: ImpressionTracker = get()
        val deviceUtils: DeviceUtils = get()
        val cacheManager: CacheManager = get()
        val killSwitchConfig: KillSwitchConfig = get()
        val appModeConfig: AppModeConfig = get()
        val appInfoProvider: AppInfoProvider = get()
        val permissionStateProvider: PermissionStateProvider = get()
        val consentStateProvider: ConsentStateProvider = get()
        val trackingPipeline: TrackingPipeline = get()
        val trackingPreferences: TrackingPreferences = get()
        val userInfoProvider: UserInfoProvider = get()
        val trackingPermissionChecker: TrackingPermissionChecker = get()
        val notificationHandler: NotificationHandler = get()
        val appConfig: AppConfig = get()
        val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper = get()
        val sessionStore: SessionStore = get()
        val appStartIdProvider: AppStartIdProvider = get()
        val appEnvironment: AppEnvironment = get()
        // This is the single dispatcher with its own supervised scope, so the service and other
        // consumers send through one instance.
        val krakenDispatcher: KrakenDispatcher = get()
        val securityConfig: SecurityConfig = get()
        val appVersionInfo: AppVersionInfo = get()
        // GlobalScope has no Job, so coroutines started on this scope are tied to no lifecycle.
        // They are not cancelled with the Koin container.
        val backgroundScope = GlobalScope + Dispatchers.Default
        val pushTokenProvider: PushTokenProvider = get()
        val isBrochureAcknowledgedUseCase: IsBrochureAcknowledgedUseCase = get()
        val experimentsProvider: ExperimentsProvider = get()
        val sessionIdProvider: SessionIdProvider = get()
        // The UseCaseScope labelled "kraken" is built inline for this service only and runs on the
        // shared handler scope.
        return TrackingServiceImpl(
            impressionTracker,
            deviceUtils,
            cacheManager,
            killSwitchConfig,
            appModeConfig,
            appInfoProvider,
            permissionStateProvider,
            consentStateProvider,
            trackingPipeline,
            trackingPreferences,
            userInfoProvider,
            trackingPermissionChecker,
            notificationHandler,
            appConfig,
            firebaseAnalyticsWrapper,
            sessionStore,
            appStartIdProvider,
            appEnvironment,
            krakenDispatcher,
            securityConfig,
            appVersionInfo,
            backgroundScope,
            pushTokenProvider,
            isBrochureAcknowledgedUseCase,
            UseCaseScope(get(), "kraken", get(), get(trackingHandlerQualifier)),
            sessionIdProvider,
            experimentsProvider
        )
    }

    /**
     * EventRecorder has no import, so it resolves from the same package as this module.
     */
    private fun Scope.provideEventRecorder(): EventRecorder {
        return EventRecorder(
            get(),
            get(),
            get(),
            get()
        )
    }

    private fun Scope.provideAnalyticsEventMapper(): AnalyticsEventMapper {
        return AnalyticsEventMapper(get(), get())
    }

    private fun Scope.providePreinstallStorage(): PreinstallStorage {
        // Preinstall data lives in a SharedPreferencesStore named "preinstall".
        return PreinstallStorage(SharedPreferencesStore(androidContext(), "preinstall"))
    }

    private fun Scope.providePreinstallRepository(): PreinstallRepository {
        // defaultPreinstallConfig comes straight from the constructor, not from Koin.
        return PreinstallRepository(get(), defaultPreinstallConfig)
    }

    private fun Scope.provideTrackingRepository(): TrackingRepository {
        return TrackingRepository(get(), get(), get())
    }

    private fun Scope.provideSessionIdProvider(): SessionIdProvider {
        return SessionIdProvider()
    }

    private fun Scope.provideEventQueue(): EventQueue {
        // androidApplication() requires Koin to have been started with an Application as its
        // Android context.
        return EventQueue(androidApplication())
    }

    private fun Scope.provideBrazePreferences(): BrazePreferences {
        return BrazePreferences()
    }

    private fun Scope.provideBrazeSetup(): BrazeSetup {
        // Two separate UseCaseScopes, "braze single" and "braze aggregated", share the tracking
        // handler scope. The final argument is applicationScope() rather than a Koin lookup.
        return BrazeSetupImpl(
            androidApplication(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            UseCaseScope(get(), "braze single", get(), get(trackingHandlerQualifier)),
            UseCaseScope(get(), "braze aggregated", get(), get(trackingHandlerQualifier)),
            get(),
            get(),
            get(),
            applicationScope()
        )
    }

    /**
     * Reads from GlobalContext, so Koin must already be started with this module loaded. The first
     * call creates the single TrackingEventLogger if nothing has requested it yet.
     */
    fun initializeTracking() {
        ImpressionRecorder.install(GlobalContext.get().get<TrackingEventLogger>())
    }
}
