package app.di

import analytics.Analytics
import android.content.Context
import animation.AnimationSelector
import appsettings.AppSettings
import app.tracking3.BrochureResultLoader
import brochure.BrochureTab
import app.tracking3.CoverBrochureLoader
import app.tracking3.GoogleMapsLauncher
import cards.CardFactory
import clips.ArchiveOfferClipUseCase
import clips.ClipContentFilter
import clips.GetOfferClipUseCase
import clips.RemoveOfferClipUseCase
import clips.SaveOfferClipUseCase
import com.taltatia.navigation.NavigationController
import config.AppConfig
import config.AppInfo
import config.AppScheme
import consent.TrackingConsentProvider
import core.SessionIdGenerator
import core.ShelfSettings
import coremodule.NavigationModuleProvider
import data.AppDataSource
import detail.BrochureDetailViewModel
import dispatch.TrackerDispatcher
import app.preferences2.OrientationModeProvider
import experiments.AbTestManager
import experiments.FeatureFlagResolver
import app.favorites.FavoritesViewModel
import favoriteoffers.GetFavoriteIdsUseCase
import favoriteoffers.GetFavoriteShoppingListIdsUseCase
import favoriteoffers.LoadFavoriteOffersUseCase
import favoriteoffers.ObserveFavoriteOffersUseCase
import favoriteoffers.RemoveFavoriteClipUseCase
import favoriteoffers.SaveFavoriteClipUseCase
import favoriteoffers.SortFavoritesUseCase
import favoriteoffers.UpdateSortTypeUseCase
import favorites.usecase.AddFavoriteUseCase
import favorites.usecase.FavoriteLocationUseCase
import favorites.ImageUriProvider
import favorites.usecase.IsFavoriteUseCase
import favorites.usecase.ObserveFavoriteUseCase
import favorites.ToggleFavoriteUseCase
import favorites.UpdateFavoriteLocationUseCase
import favoriteshelf.FavoriteShelfViewModel
import feedback.FeedbackNotifier
import history.HistoryTracker
import insights.InsightsAnalytics
import insights.InsightsClient
import language.LanguageCode
import language.SupportedLanguage
import app.widget.ShortcutProvider
import links.LinkProcessor
import main.MainViewModel
import brochure.mapping.BrochureMapper
import maps.ExternalMapsLauncher
import marketing.ThirdPartyMarketingTracker
import notification.HasNotificationPermissionUseCase
import notification.RequestNotificationPermissionUseCase
import offer.detail.ToggleOfferClip
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import places.key.ConfigurePlacesIfNeeded
import places.key.GetKeyForPlacesUseCase
import places.key.PlacesConfigurationInitializer
import placesetup.ConfigurePlacesUseCase
import privacy.IsInternalTrackingEnabledUseCase
import brochure.queue.NextBrochureFetcher
import brochure.queue.StoreBrochureResolver
import recent.RecentBrochuresRepository
import repository.MainRepository
import resource.ResourceProvider
import router.DeepLinkRouter
import saved.SavedClipsViewModel
import search.FilterUseCase
import search.SearchCoordinator
import search.SearchRepository
import search.SearchUseCase
import search.SortUseCase
import share.ShowShareUseCase
import shelf.ShelfLoader
import shelfitems.GetShelfItemsUseCase
import shelfitems.ObserveShelfItemsUseCase
import shelfoptions.ShelfFilterUseCase
import shelfoptions.ShelfSortUseCase
import shelves.ShelfStore
import shoppinglist.ShoppingListItemsProvider
import shoppinglist.ToggleAddItemToShoppingListUseCase
import shortcut.ShortcutHandler
import time.Clocks
import toast.ToastConfig
import toast.ToastMessages
import tracking.TrackingEventNotifier
import trackers.ExternalTracker
import trackers.InternalTracker
import trackers.PartnerTracker
import app.tracking3.BrochureUrlBuilder
import userlocation.UserLocation
import viewer.BrochureViewerSharedHelper
import visited.RecentBrochuresMapper

/**
 * Each factory has the shape of a Koin definition lambda, taking the resolving Scope and the call
 * parameters. No factory here reads params, and every call builds a new object; the objects it
 * fetches with scope.get follow their own definitions.
 */
class AppModule : NavigationModuleProvider {

    /**
     * The package manager comes from the Android context held by Koin, not from an activity.
     */
    private fun createPackageChecker(
        scope: Scope,
        params: ParametersHolder,
    ) = GoogleMapsLauncher(
        packageManager = scope.androidContext().packageManager,
        navigator = scope.get<NavigationController>(),
    )

    /**
     * Takes the same six dependencies as createSortUseCase, including the two notification
     * permission use cases that createFilterUseCase does not get.
     */
    private fun createSearchUseCase(
        scope: Scope,
        params: ParametersHolder,
    ) = SearchUseCase(
        resourceProvider = scope.get<ResourceProvider>(),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
        featureFlagManager = scope.get<AppSettings>().preferencesSettings(),
        feedbackNotifier = scope.get<FeedbackNotifier>(),
        requestNotificationPermissionUseCase = scope.get<RequestNotificationPermissionUseCase>(),
        hasNotificationPermissionUseCase = scope.get<HasNotificationPermissionUseCase>(),
    )

    private fun createDefaultConfig(
        scope: Scope,
        params: ParametersHolder,
    ): AppConfig {
        val resources = scope.androidContext().resources
        // First supported language whose tag matches the device language, German otherwise.
        val supportedLanguage = SupportedLanguage.entries.firstOrNull { language ->
            LanguageCode.tagOf(language).contains("${ag.a_2.c.language}_")
        } ?: SupportedLanguage.German
        // AppConfig takes its arguments by position, so the order must follow its constructor; the
        // two booleans and the several strings share types, and swapping them would still compile.
        return AppConfig(
            80.0,
            supportedLanguage,
            UserLocation.Fallback(
                lat = resources.getString(2131951884).toDouble(),
                lng = resources.getString(2131951885).toDouble(),
                labels = UserLocation.Labels(
                    city = resources.getString(2131951887),
                    zipCode = resources.getString(2131951881),
                    street = resources.getString(2131951880),
                    streetNumber = resources.getString(2131951889),
                    country = resources.getString(2131951882),
                ),
            ),
            AppScheme(resources.getString(2131951704)),
            resources.getString(2131952683),
            9,
            false,
            false,
        )
    }

    /**
     * Both androidContext() and get<Context>() resolve the Context bound in Koin. A new
     * SessionIdGenerator is built on each call, so every Analytics instance from here has its own
     * generator rather than a shared one.
     */
    private fun createTracker(
        scope: Scope,
        params: ParametersHolder,
    ): Analytics = InsightsAnalytics(
        scope.androidContext(),
        InsightsClient(scope.get<Context>()),
        scope.get<AppSettings>().deviceSettings(),
        SessionIdGenerator(),
    )

    private fun createFilterUseCase(
        scope: Scope,
        params: ParametersHolder,
    ) = FilterUseCase(
        resourceProvider = scope.get<ResourceProvider>(),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
        featureFlagManager = scope.get<AppSettings>().preferencesSettings(),
        feedbackNotifier = scope.get<FeedbackNotifier>(),
    )

    private fun createShortcutHandler(
        scope: Scope,
        params: ParametersHolder,
    ): ShortcutHandler = ShortcutProvider()

    /**
     * Shares ConfigurePlacesUseCase, the places settings and GetKeyForPlacesUseCase with
     * createInteractor, so both places objects work on the same settings source.
     */
    private fun createAdvisor(
        scope: Scope,
        params: ParametersHolder,
    ) = ConfigurePlacesIfNeeded(
        scope.get<ConfigurePlacesUseCase>(),
        scope.get<AppSettings>().placesSettings(),
        scope.get<GetKeyForPlacesUseCase>(),
    )

    private fun createSortUseCase(
        scope: Scope,
        params: ParametersHolder,
    ) = SortUseCase(
        resourceProvider = scope.get<ResourceProvider>(),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
        featureFlagManager = scope.get<AppSettings>().preferencesSettings(),
        feedbackNotifier = scope.get<FeedbackNotifier>(),
        requestNotificationPermissionUseCase = scope.get<RequestNotificationPermissionUseCase>(),
        hasNotificationPermissionUseCase = scope.get<HasNotificationPermissionUseCase>(),
    )

    private fun createSession(
        scope: Scope,
        params: ParametersHolder,
    ) = InternalTracker(
        scope.get<AppSettings>().trackingSettings(),
        scope.get<IsInternalTrackingEnabledUseCase>(),
    )

    /**
     * The cast is unchecked, so resolving this throws ClassCastException if the AbTestManager
     * bound in Koin does not also implement FeatureFlagResolver. Clocks.system() is built here
     * rather than resolved, so this initializer always reads the system clock.
     */
    private fun createInteractor(
        scope: Scope,
        params: ParametersHolder,
    ) = PlacesConfigurationInitializer(
        scope.get<ConfigurePlacesUseCase>(),
        scope.get<AbTestManager>() as FeatureFlagResolver,
        scope.get<AppSettings>().placesSettings(),
        Clocks.system(),
        scope.get<GetKeyForPlacesUseCase>(),
    )

    private fun createRepository(
        scope: Scope,
        params: ParametersHolder,
    ) = SearchRepository(scope.get<TrackingEventNotifier>(), scope.get<AppSettings>().preferencesSettings())

    /**
     * Dependencies are passed by position and looked up by class, so their order must match the
     * TrackerDispatcher constructor: internal, external, partner, then consent.
     */
    private fun createCombinedSource(
        scope: Scope,
        params: ParametersHolder,
    ) = TrackerDispatcher(
        scope.get(InternalTracker::class),
        scope.get(ExternalTracker::class),
        scope.get(PartnerTracker::class),
        scope.get(TrackingConsentProvider::class),
    )

    private fun createDataSource(
        scope: Scope,
        params: ParametersHolder,
    ) = AppDataSource(scope.androidContext())

    private fun createStore(
        scope: Scope,
        params: ParametersHolder,
    ) = BrochureMapper(androidContext = scope.androidContext())

    /**
     * All three dependencies come from Koin, so this view model can only be built once
     * MainRepository, ClipContentFilter and NavigationController can all be resolved.
     */
    private fun createMainViewModel(
        scope: Scope,
        params: ParametersHolder,
    ) = MainViewModel(
        mainRepository = scope.get<MainRepository>(),
        contentFilter = scope.get<ClipContentFilter>(),
        navigationController = scope.get<NavigationController>(),
    )

    /**
     * The clock is Clocks.system() built here, not one resolved from Koin, so cards built by this
     * factory always use the system clock.
     */
    private fun createCardFactory(
        scope: Scope,
        params: ParametersHolder,
    ) = CardFactory(
        linkProcessor = scope.get<LinkProcessor>(),
        animationSelector = scope.get<AnimationSelector>(),
        marketingTracker = scope.get<ThirdPartyMarketingTracker>(),
        clock = Clocks.system(),
    )

    private fun createCoordinator(
        scope: Scope,
        params: ParametersHolder,
    ) = SearchCoordinator(
        navigationController = scope.get<DeepLinkRouter>(),
        resourceProvider = scope.get<GetOfferClipUseCase>(),
        clipResolver = scope.get<ShoppingListItemsProvider>(),
        storeResolver = scope.get<BrochureMapper>(),
        dispatcher = ah.h0_2.b(),
    )

    /**
     * Each dependency is resolved into a local first, in the order listed; a missing definition
     * throws before the helper is built. The constructor arguments are then passed by name, so
     * their order there does not matter.
     */
    private fun createScreenDependencies(
        scope: Scope,
        params: ParametersHolder,
    ): BrochureViewerSharedHelper {
        val tracker = scope.get<TrackingEventNotifier>()
        val locationUseCase = scope.get<AddFavoriteUseCase>()
        val imageUriProvider = scope.get<ImageUriProvider>()
        val nextBrochureFetcher: NextBrochureFetcher = scope.get()
        val feedbackNotifier = scope.get<FeedbackNotifier>()
        val hasNotificationPermissionUseCase = scope.get<IsFavoriteUseCase>()
        val brochureTabHandler = scope.get<BrochureTab>()
        val onTabSwitcher = scope.get<CoverBrochureLoader>()
        val googleMapsLauncher = scope.get<ExternalMapsLauncher>()
        val navigationController = scope.get<NavigationController>()
        return BrochureViewerSharedHelper(
            useCase = locationUseCase,
            uriProvider = imageUriProvider,
            hasNotificationPermissionUseCase = hasNotificationPermissionUseCase,
            switcher = onTabSwitcher,
            tab = brochureTabHandler,
            resolver = nextBrochureFetcher,
            trackingEventNotifier = tracker,
            googleMapsLauncher = googleMapsLauncher,
            feedbackNotifier = feedbackNotifier,
            navigationController = navigationController,
        )
    }

    private fun createSaveViewModel(
        scope: Scope,
        params: ParametersHolder,
    ) = SavedClipsViewModel(
        getSavedOfferClipsUseCase = scope.get<AppInfo>(),
        featureFlagManager = scope.get<AppSettings>().preferencesSettings(),
        saveOfferClipUseCase = scope.get<SaveOfferClipUseCase>(),
        removeOfferClipUseCase = scope.get<RemoveOfferClipUseCase>(),
        archiveOfferClipUseCase = scope.get<ArchiveOfferClipUseCase>(),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
    )

    private fun createLinkRouter(
        scope: Scope,
        params: ParametersHolder,
    ) = ToggleOfferClip(
        toggleAddItemToShoppingListUseCase = scope.get<ToggleAddItemToShoppingListUseCase>(),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
    )

    private fun createDetailViewModel(
        scope: Scope,
        params: ParametersHolder,
    ) = BrochureDetailViewModel(
        sharedHelper = scope.get<BrochureViewerSharedHelper>(),
        clipResolver = scope.get<BrochureResultLoader>(),
        modeProvider = scope.get<OrientationModeProvider>(),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
        togglePreviewUseCase = scope.get<ShowShareUseCase>(),
        resourceProvider = scope.get<ResourceProvider>(),
        emailShareUseCase = scope.get<StoreBrochureResolver>(),
    )

    /**
     * Every string is read once when the config is built, so this ToastConfig keeps the texts of
     * the configuration that was active at that moment. Both icons are passed as raw resource ids.
     */
    private fun createTextProvider(
        scope: Scope,
        params: ParametersHolder,
    ): ToastConfig {
        val res = scope.androidContext().resources
        val stringProvider =
            ToastMessages(
                addedToList = res.getString(2131952627),
                removedFromList = res.getString(2131952626),
                clipSaved = res.getString(2131951840),
                clipRemoved = res.getString(2131951839),
                addingToList = res.getString(2131952355),
                removingFromList = res.getString(2131952354),
                savingClip = res.getString(2131951875),
                removingClip = res.getString(2131951874),
            )
        return ToastConfig(
            stringProvider = stringProvider,
            checkIcon = 2131099679,
            errorIcon = 2131231227,
        )
    }

    private fun createMapper(
        scope: Scope,
        params: ParametersHolder,
    ) = RecentBrochuresMapper(scope.get<RecentBrochuresRepository>())

    /**
     * getInteger throws Resources.NotFoundException if the id has no integer resource. The
     * favorite shelf store is looked up by the ShelfId.FavoriteShelf qualifier, the same one
     * createCartViewModel uses, so both view models get one instance whenever that named
     * definition is a single.
     */
    private fun createFavoritesViewModel(
        scope: Scope,
        params: ParametersHolder,
    ) = FavoritesViewModel(
        fallbackRadiusMeters = scope.androidContext().resources.getInteger(2131427342),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
        sortUseCase = scope.get<SortFavoritesUseCase>(),
        favoriteShelfStore = scope.get<ShelfStore>(named(ShelfId.FavoriteShelf)),
        loadFavoriteOffersUseCase = scope.get<LoadFavoriteOffersUseCase>(),
        observeFavoriteOffersUseCase = scope.get<ObserveFavoriteOffersUseCase>(),
        getFavoriteIdsUseCase = scope.get<GetFavoriteIdsUseCase>(),
        favoriteLocationUseCase = scope.get<FavoriteLocationUseCase>(),
        locationUseCase = scope.get<UpdateFavoriteLocationUseCase>(),
        updateSortTypeUseCase = scope.get<UpdateSortTypeUseCase>(),
        toggleAddItemToShoppingListUseCase = scope.get<ToggleAddItemToShoppingListUseCase>(),
        getShoppingListIdsUseCase = scope.get<GetFavoriteShoppingListIdsUseCase>(),
        saveOfferClipUseCase = scope.get<SaveFavoriteClipUseCase>(),
        removeOfferClipUseCase = scope.get<RemoveFavoriteClipUseCase>(),
        feedbackNotifier = scope.get<FeedbackNotifier>(),
        featureFlagManager = scope.get<AppSettings>().preferencesSettings(),
        shelfSettings = scope.get<ShelfSettings>(),
        shelfLoader = scope.get<ShelfLoader>(),
        shelfFilterUseCase = scope.get<ShelfFilterUseCase>(),
        shelfSortUseCase = scope.get<ShelfSortUseCase>(),
        toggleFavoriteShelfUseCase = scope.get<ToggleFavoriteUseCase>(),
        navigationController = scope.get<NavigationController>(),
    )

    private fun createHistoryTracker(
        scope: Scope,
        params: ParametersHolder,
    ) = HistoryTracker(trackingEventNotifier = scope.get<TrackingEventNotifier>())

    private fun createBuilder(
        scope: Scope,
        params: ParametersHolder,
    ) = BrochureUrlBuilder()

    /**
     * Uses the same named ShelfId.FavoriteShelf store as createFavoritesViewModel; changing the
     * qualifier in only one place splits them onto different stores.
     */
    private fun createCartViewModel(
        scope: Scope,
        params: ParametersHolder,
    ) = FavoriteShelfViewModel(
        sortUseCase = scope.get<SortFavoritesUseCase>(),
        getShoppingListIdsUseCase = scope.get<ObserveFavoriteUseCase>(),
        shoppingListStore = scope.get<ShelfStore>(named(ShelfId.FavoriteShelf)),
        getShoppingItemsUseCase = scope.get<GetShelfItemsUseCase>(),
        getShoppingItemsShelfUseCase = scope.get<ObserveShelfItemsUseCase>(),
    )
}
