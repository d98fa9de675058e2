package app.di

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import ah.h0_2

import app.shelf.InfiniteScrollView
import app.tracking4.TrackingActivityCallbacks

import appsettings.AppSettings

import attribution.AdjustSdkWrapper

import app.tracking8.AdjustDeeplinkChecker
import app.tracking8.FavoritesCountTracker

import com.taltatia.model.formatting.PriceFormatter

import coremodule.NavigationModuleProvider

import app.deeplink.DeeplinkResolver

import discover.SuggestedPublishersViewModel
import discover.TopCategoriesViewModel

import favoritesui.FavoritesStateBuilder

import formatter.AndroidPriceFormatter

import journey.JourneyCoordinator
import journey.JourneyViewModel

import journeydata.JourneyLoader

import offerdetails.OfferDetailViewModel

import offerdisplay.OfferDisplayStore

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pdfdownload.LinkHandler
import pdfdownload.PdfUtils

import pdf.share.PdfLinkHandler

import preferences.PreferencesViewModel

import preferencesdata.PreferencesTracker

import preferencesync.PreferencesSyncRepository

import session.SessionManager

import sessionevents.SessionEventService

import settingsscreen.SettingsViewModel

import shelfsorting.ShelfSortingHelper

import shelftracking.ShelfClickTracker
import shelftracking.ShelfImpressionTracker
import shelftracking.ShelfItemTracker
import shelftracking.ShelfLoadedTracker
import shelftracking.ShelfScrollTracker

import trackingcontext.TrackingContextRepository
import trackingcontext.TrackingContextRepositoryImpl

import trackingutil.TrackingAdapter
import trackingutil.TrackingHelper

import java.io.File

// Koin definitions that build the app's view models, stores, trackers and helpers from the dependency scope.
@StabilityInferred(parameters = 0)
class AppModule : NavigationModuleProvider {

    /**
     * Each scope.get() resolves by the constructor parameter's type when this definition is
     * created. If any of them has no definition, Koin throws at that point. preferencesSettings is
     * read from AppSettings, so only AppSettings itself has to be registered for it.
     */
    private fun provideMainViewModel(scope: Scope, parameters: ParametersHolder): InfiniteScrollView =
        InfiniteScrollView(
            appConfig = scope.get(),
            shelfFilter = scope.get(),
            shelfSorter = scope.get(),
            homeTabs = scope.get(),
            shelfLoadedTracker = scope.get(),
            shelfNotifier = scope.get(),
            shelfItemTracker = scope.get(),
            addItemToShoppingListUseCase = scope.get(),
            shelfCounter = scope.get(),
            shelfClickTracker = scope.get(),
            shelfScrollTracker = scope.get(),
            locationTracker = scope.get(),
            preferencesSyncRepository = scope.get(),
            preferencesSyncHelper = scope.get(),
            shelfImpressionTracker = scope.get(),
            shelfStateTracker = scope.get(),
            eventNotifier = scope.get(),
            preferencesSettings = scope.get<AppSettings>().getPreferencesSettings(),
            shelfSortingUseCase = scope.get(),
            feedbackNotifier = scope.get(),
            navigationController = scope.get(),
            trackingContextRepository = scope.get(),
            lifecycleManager = scope.get(),
            abTestManager = scope.get(),
        )

    private fun provideShelfScrollTracker(scope: Scope, parameters: ParametersHolder): ShelfScrollTracker = ShelfScrollTracker(
        eventNotifier = scope.get()
    )

    private fun provideSuggestedPublishersViewModel(scope: Scope, parameters: ParametersHolder): SuggestedPublishersViewModel =
        SuggestedPublishersViewModel(
            suggestedPublishersUseCase = scope.get(),
            favoritesRepository = scope.get(),
            deeplinkStorage = scope.get(),
        )

    private fun provideShelfClickTracker(scope: Scope, parameters: ParametersHolder): ShelfClickTracker = ShelfClickTracker(
        eventNotifier = scope.get(),
    )

    private fun providePdfUtils(scope: Scope, parameters: ParametersHolder): PdfUtils {
        // The context is read once and captured by the cacheProvider lambda, so every later cache
        // file resolves against this same context.
        val context = scope.androidContext()
        return PdfUtils(
            context = context,
            httpClient = scope.get(),
            ioDispatcher = h0_2.b(),
            cacheProvider = { name -> createCacheFile(context, name) }
        )
    }

    /**
     * Only builds a path under the app's cache directory. The File constructor neither creates nor
     * opens anything, so a name of "report.pdf" gives cacheDir/report.pdf whether or not that file
     * exists yet.
     */
    private fun createCacheFile(context: Context, name: String): File =
        File(context.cacheDir, name)

    private fun provideLinkHandler(scope: Scope, parameters: ParametersHolder): LinkHandler =
        LinkHandler(
            pdfUtils = scope.get(),
        )

    private fun providePdfLinkHandler(scope: Scope, parameters: ParametersHolder): PdfLinkHandler =
        PdfLinkHandler(
            openUrlInCustomTabsUseCase = scope.get(),
            pdfUtils = scope.get(),
            navigationController = scope.get(),
        )

    private fun provideOfferDetailViewModel(scope: Scope, parameters: ParametersHolder): OfferDetailViewModel =
        OfferDetailViewModel(
            offerDetailsUseCase = scope.get(),
            shoppingListRepository = scope.get(),
            toggleOfferClip = scope.get(),
            offerTapTracker = scope.get(),
            offerLinkTracker = scope.get(),
            offerEnterTracker = scope.get(),
            pageScrollTracker = scope.get(),
            offerEventTracker = scope.get(),
            showShareUseCase = scope.get(),
            resourceProvider = scope.get(),
            ioDispatcher = h0_2.b(),
            feedbackNotifier = scope.get(),
        )

    /**
     * trackingSettings is read from AppSettings at construction time, so later changes to
     * AppSettings' getter result are not seen by this instance.
     */
    private fun provideTrackingActivityCallbacks(scope: Scope, parameters: ParametersHolder): TrackingActivityCallbacks =
        TrackingActivityCallbacks(
            eventNotifier = scope.get(),
            marketingTracker = scope.get(),
            sessionManager = scope.get(),
            screenTrackingManager = scope.get(),
            trackingSettings = scope.get<AppSettings>().getTrackingSettings(),
        )

    /**
     * The single positional argument is resolved by the constructor's parameter type.
     */
    private fun provideShelfLoadedTracker(scope: Scope, parameters: ParametersHolder): ShelfLoadedTracker =
        ShelfLoadedTracker(scope.get())

    /**
     * The single positional argument is resolved by the constructor's parameter type.
     */
    private fun provideShelfItemTracker(scope: Scope, parameters: ParametersHolder): ShelfItemTracker =
        ShelfItemTracker(scope.get())

    /**
     * ShelfSortingHelper comes from its own getInstance() accessor, not from the Koin scope, so
     * replacing a scope definition does not change the helper used here.
     */
    private fun provideFavoritesCountTracker(scope: Scope, parameters: ParametersHolder): FavoritesCountTracker =
        FavoritesCountTracker(
            eventNotifier = scope.get(),
            favoritesUseCase = scope.get(),
            shelfSortingHelper = ShelfSortingHelper.getInstance()
        )

    private fun provideAdjustDeeplinkChecker(scope: Scope, parameters: ParametersHolder): AdjustDeeplinkChecker =
        AdjustDeeplinkChecker(
            deeplinkStorage = scope.get()
        )

    /**
     * Takes nothing from the scope, so it can be built before any other definition is available.
     */
    private fun provideAdjustSdkWrapper(scope: Scope, parameters: ParametersHolder): AdjustSdkWrapper =
        AdjustSdkWrapper()

    /**
     * preferencesSettings is taken from AppSettings, the same way provideMainViewModel gets it,
     * rather than being resolved as its own type.
     */
    private fun providePreferencesSyncRepository(scope: Scope, parameters: ParametersHolder): PreferencesSyncRepository =
        PreferencesSyncRepository(
            preferencesSettings = scope.get<AppSettings>().getPreferencesSettings(),
            sessionIdProvider = scope.get(),
            helper = scope.get(),
            trackingEventNotifier = scope.get(),
        )

    /**
     * Resolution is by type, so this asks for PriceFormatter, the type provideFormatter returns,
     * rather than its implementation class.
     */
    private fun provideOfferDisplayStore(scope: Scope, parameters: ParametersHolder): OfferDisplayStore =
        OfferDisplayStore(
            context = scope.androidContext(),
            priceFormatter = scope.get<PriceFormatter>(),
            brochureRepository = scope.get(),
        )

    private fun provideTrackingAdapter(scope: Scope, parameters: ParametersHolder): TrackingAdapter =
        TrackingAdapter(
            eventNotifier = scope.get()
        )

    private fun provideTrackingHelper(scope: Scope, parameters: ParametersHolder): TrackingHelper =
        TrackingHelper(
            eventNotifier = scope.get()
        )

    private fun provideFavoritesStateBuilder(scope: Scope, parameters: ParametersHolder): FavoritesStateBuilder =
        FavoritesStateBuilder(
            appConfig = scope.get(),
            favoriteSyncUseCase = scope.get(),
            getUserLocationUseCase = scope.get(),
            deviceUtils = scope.get(),
            validityFormatter = scope.get(),
            shouldShowCustomNotificationBannerInFavoritesUseCase = scope.get()
        )

    /**
     * Declared as PriceFormatter so callers see only the interface. It needs a Context to be
     * resolvable in the scope when it is built.
     */
    private fun provideFormatter(scope: Scope, parameters: ParametersHolder): PriceFormatter =
        AndroidPriceFormatter(
            context = scope.get<Context>()
        )

    /**
     * Both settings objects come from the AppSettings resolved in this scope, read once for each
     * SessionManager built.
     */
    private fun provideSessionManager(scope: Scope, parameters: ParametersHolder): SessionManager =
        SessionManager(
            cacheManager = scope.get(),
            settings = scope.get<AppSettings>().getSessionSettings(),
            trackingSettings = scope.get<AppSettings>().getTrackingSettings(),
            database = scope.get(),
            sessionApi = scope.get(),
        )

    /**
     * sessionSettings is resolved directly by type, while provideSessionManager takes its settings
     * from AppSettings. A separate definition of this type has to exist in the scope, or building
     * this service fails.
     */
    private fun provideSessionEventService(scope: Scope, parameters: ParametersHolder): SessionEventService =
        SessionEventService(
            eventTracker = scope.get(),
            sessionSettings = scope.get(),
            ioDispatcher = h0_2.b(),
        )

    /**
     * Asks for the TrackingContextRepository interface, the type provideTrackingContextRepository
     * returns, rather than the Impl class.
     */
    private fun provideDeeplinkResolver(scope: Scope, parameters: ParametersHolder): DeeplinkResolver =
        DeeplinkResolver(
            appSettings = scope.get<AppSettings>(),
            appInfo = scope.get(),
            appConfig = scope.get(),
            analyticsStore = scope.get(),
            locationCache = scope.get(),
            trackingContextRepository = scope.get<TrackingContextRepository>(),
            brochureRepository = scope.get(),
            notificationIdHolder = scope.get(),
        )

    private fun provideJourneyViewModel(scope: Scope, parameters: ParametersHolder): JourneyViewModel =
        JourneyViewModel(
            eventNotifier = scope.get(),
            settings = scope.get<AppSettings>().getPreferencesSettings(),
        )

    private fun provideJourneyLoader(scope: Scope, parameters: ParametersHolder): JourneyLoader =
        JourneyLoader(
            journeyRepository = scope.get(),
            eventNotifier = scope.get(),
            appSettings = scope.get(),
            appInfo = scope.get(),
            shelfRepository = scope.get(),
            getTrackingSettingsUseCase = scope.get(),
            getNearbyStoresUseCase = scope.get(),
        )

    private fun providePreferencesTracker(scope: Scope, parameters: ParametersHolder): PreferencesTracker =
        PreferencesTracker(
            eventNotifier = scope.get()
        )

    /**
     * Hands out the Impl under the interface type, so consumers resolve and depend on
     * TrackingContextRepository only.
     */
    private fun provideTrackingContextRepository(scope: Scope, parameters: ParametersHolder): TrackingContextRepository =
        TrackingContextRepositoryImpl(
            appInfo = scope.get(),
            remoteConfigProvider = scope.get(),
            quameBexModeState = scope.get(),
            getLastUserLocationUseCase = scope.get(),
            sessionRepository = scope.get(),
            isInternalTrackingEnabledUseCase = scope.get(),
        )

    private fun provideJourneyCoordinator(scope: Scope, parameters: ParametersHolder): JourneyCoordinator =
        JourneyCoordinator(
            resourceProvider = scope.get(),
            journeyRepository = scope.get(),
            journeyHelper = scope.get(),
        )

    private fun provideSettingsViewModel(scope: Scope, parameters: ParametersHolder): SettingsViewModel =
        SettingsViewModel(
            getPreferencesUseCase = scope.get(),
            eventTracker = scope.get(),
        )

    /**
     * The single positional argument is resolved by the constructor's parameter type.
     */
    private fun provideShelfImpressionTracker(scope: Scope, parameters: ParametersHolder): ShelfImpressionTracker =
        ShelfImpressionTracker(scope.get())

    private fun provideTopCategoriesViewModel(scope: Scope, parameters: ParametersHolder): TopCategoriesViewModel =
        TopCategoriesViewModel(
            topCategoriesRepository = scope.get(),
            deeplinkStorage = scope.get(),
            favoritesUseCase = scope.get(),
            addFavoriteUseCase = scope.get(),
            favoritesCountUseCase = scope.get(),
            favoritesRepository = scope.get(),
        )

    private fun providePreferencesViewModel(scope: Scope, parameters: ParametersHolder): PreferencesViewModel =
        PreferencesViewModel(
            preferencesRepository = scope.get(),
            addFavoriteUseCase = scope.get(),
            analyticsHelper = scope.get(),
            feedbackNotifier = scope.get(),
        )
}
