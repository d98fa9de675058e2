package app.di

import ah.h0_2
import ah.x0_2
import androidx.lifecycle.Q_2
import com.taltatia.common.cache.CacheManager
import com.taltatia.kaufda.navigation.BrochureNavigation
import com.taltatia.kaufda.navigation.CatalogNavigation
import com.taltatia.kaufda.navigation.HomeNavigation
import com.taltatia.kaufda.navigation.PrivacyNavigation
import com.taltatia.kaufda.navigation.homev2.HomeNavViewModel
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.PositionDto
import gi.a_2
import coremodule.NavigationModuleProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import home.RegionSelection
import home.HomeRepository
import home.FavoritesUseCase
import home.OnboardingStore
import home.PermissionsChecker
import search.SearchViewModel
import searchparams.SearchArgs
import searchhistory.SearchHistoryRepository
import tracking.TrackingEventNotifier
import user.GetLastUserLocationUseCase
import user.GetUserLocationUseCase
import user.GetUserRegionUseCase
import user.GetDeviceIdUseCase
import user.GetUserStateUseCase
import app.preferences.PreferenceChangeHandler
import preferencesimpl.PreferenceChangeHandlerImpl
import analytics.AnalyticsProvider
import marketing.ThirdPartyMarketingTracker
import consent.ConsentRepository
import consent.ConsentUseCase
import config.ConfigRepository
import settings.AppSettings
import appstate.AppInfo
import appstate.AppConfig
import appstate.AppStateProvider
import appstate.ApplicationStateProviderImpl
import userstate.UserStateProvider
import storage.LocalStorage
import storage.ShelfRepository
import abtest.AbTestManager
import app.tracking8.FavoritesCountTracker
import homeusecases.OfferTracker
import homeusecases.StoreListUseCase
import homeusecases.CategoryUseCase
import homeusecases.DealUseCase
import screentracking.ScreenTrackingManager
import qa.SectionNavigator
import qa.HomeTabs
import qa.HomeTabsViewModel
import qa.HomeSectionsProvider
import qa.SectionState
import qa.DefaultSectionNavigator
import torladex.TabNavigator
import torladex.TabNavigatorImpl
import db.ShoppingListStore
import viewmodels.HomeViewModel
import viewmodels.BrochureViewModel
import shoppinglist.ToggleAddItemToShoppingListUseCase
import feedback.FeedbackNotifier
import retailers.RetailerLoader
import promotion.PromotionUseCase
import promotiondata.PromotionRepository
import offer.detail.PageScrollTracker
import offer.detail.OfferTapTracker
import offer.detail.OfferEnterTracker
import offer.detail.OfferLinkTracker
import offers.GetOfferUseCase
import coroutines.UseCaseScopeProvider
import coroutines.CoroutineContextProvider
import coroutines.CoroutineContextProviderImpl
import deals.DealRepository
import catalog.CatalogViewModel
import app.infocenter.VisibilityViewModel
import subscription.SubscriptionUseCase
import subscriptiondata.SubscriptionRepository
import installation.InstallationIdProvider
import formatting.ValidityFormatter
import app.jalvilio.BrochureRouter
import brochurerouting.BrochureRouterImpl
import app.tracking3.BrochureUrlBuilder
import app.tracking3.ApiUrlMatcher
import brochure.ShelfSortingHelper
import app.brochure6.GetBrochureUseCase
import favorites.usecase.IsBrochureAcknowledgedUseCase
import favorites.usecase.MarkBrochureAcknowledgedUseCase
import imagecache.ImageCache
import imagecache.ImageCacheImpl
import imagetracking.ImageTrackingConfig
import internaltracking.IsInternalTrackingEnabledUseCase
import session.SessionManager
import datasource.DataSource
import datasource.DataSourceImpl
import location.LocationUseCase
import locationprovider.LocationProvider
import resources.ResourceProvider
import tracking.offers.OfferClickTracker
import navigation.maps.ExternalGoogleMapsNavigation
import shelfsorting.GetShelfSortingUseCase
import rating.RatingPrompt
import usersession.UserSessionChecker
import review.ReviewRepository
import app.update.CheckAppUpdateUseCase
import device.DeviceUtils

class AppModule(
    private val lifecycleOwner: Q_2,
) : NavigationModuleProvider {

    /**
     * Built on the first read of `module` and cached, so every later read returns the same Module
     * and the definitions are declared only once.
     */
    private val lazyDependencies = lazy {
        module {
            viewModel { HomeViewModel(get<HomeRepository>()) }

            // The caller must pass a SearchArgs through parametersOf when resolving this view
            // model; without it, resolution throws.
            viewModel { parameters ->
                val params = parameters.get<SearchArgs>()
                val userStateProvider = get<UserStateProvider>()
                val searchHistoryRepository = get<SearchHistoryRepository>()
                val trackingEventNotifier = get<TrackingEventNotifier>()
                val trackingSettings = get<AppSettings>().trackingSettings()
                val appConfig = get<AppConfig>()
                val appInfo = get<AppInfo>()
                val preferenceChangeHandler = get<PreferenceChangeHandler>()
                SearchViewModel(
                    params = params,
                    userStateProvider = userStateProvider,
                    searchHistoryRepository = searchHistoryRepository,
                    trackingEventNotifier = trackingEventNotifier,
                    trackingSettings = trackingSettings,
                    appConfig = appConfig,
                    appInfo = appInfo,
                    preferenceChangeHandler = preferenceChangeHandler,
                    x0_2.a,
                )
            }

            viewModel {
                BrochureViewModel(
                    toggleShoppingListUseCase = get<ToggleAddItemToShoppingListUseCase>(),
                    feedbackNotifier = get<FeedbackNotifier>(),
                    navigationController = get<NavigationController>(),
                )
            }

            viewModel {
                val userStateProvider = get<UserStateProvider>()
                val searchHistoryRepository = get<SearchHistoryRepository>()
                val trackingEventNotifier = get<TrackingEventNotifier>()
                val trackingSettings = get<AppSettings>().trackingSettings()
                val appConfig = get<AppConfig>()
                val appInfo = get<AppInfo>()
                val favoritesCountTracker = get<FavoritesCountTracker>()
                val preferenceChangeHandler = get<PreferenceChangeHandler>()
                val catalogViewModel = CatalogViewModel(
                    userStateProvider = userStateProvider,
                    searchHistoryRepository = searchHistoryRepository,
                    trackingEventNotifier = trackingEventNotifier,
                    trackingSettings = trackingSettings,
                    appConfig = appConfig,
                    appInfo = appInfo,
                    favoritesCountTracker = favoritesCountTracker,
                    preferenceChangeHandler = preferenceChangeHandler,
                    x0_2.a,
                )
                // initialize() runs before the instance is handed out, so every consumer receives
                // a CatalogViewModel that is already initialized.
                catalogViewModel.initialize()
                catalogViewModel
            }

            viewModel {
                VisibilityViewModel()
            }

            // Declared as single rather than viewModel, so one HomeTabsViewModel lives for the
            // whole Koin lifetime and is shared with the ScreenTrackingManager below.
            single<HomeTabs> {
                HomeTabsViewModel(
                    cacheStore = get<HomeSectionsProvider>(),
                    cacheManager = get<CacheManager>()
                )
            }

            viewModel {
                HomeNavViewModel(
                    get<ShelfRepository>(),
                    get<OfferTracker>(),
                    get<StoreListUseCase>(),
                    get<CategoryUseCase>(),
                    get<DealUseCase>(),
                    get<CheckAppUpdateUseCase>(),
                    get<RatingPrompt>(),
                    get<UserSessionChecker>(),
                    get<OnboardingStore>(),
                    get<ReviewRepository>(),
                    get<GetUserStateUseCase>(),
                    get<PermissionsChecker>(),
                    get<AppSettings>().homeSettings(),
                    UseCaseScopeProvider.provide()
                )
            }

            // The ScreenTrackingManager binding is served by a ShoppingListStore. It holds the
            // lifecycleOwner passed to AppModule for as long as this singleton lives.
            single<ScreenTrackingManager> {
                val cacheManager = get<CacheManager>()
                val trackingEventNotifier = get<TrackingEventNotifier>()
                val sectionNavigator = get<SectionNavigator>()
                val homeTabs = get<HomeTabs>()
                val tabNavigator = get<TabNavigator>()
                val appStateProvider = get<AppStateProvider>()
                // The cast requires AppStateProvider to be bound to ApplicationStateProviderImpl.
                // Any other binding makes this resolution fail with ClassCastException.
                ShoppingListStore(
                    trackingEventNotifier,
                    sectionNavigator,
                    homeTabs,
                    tabNavigator,
                    appStateProvider as ApplicationStateProviderImpl,
                    lifecycleOwner,
                    x0_2.a,
                    h0_2.b(),
                    cacheManager,
                )
            }

            factory { LocationUseCase(get<ResourceProvider>(), get<LocationProvider>()) }

            factory { PromotionUseCase(get<PromotionRepository>(), get<AppSettings>(), get<AppConfig>()) }

            factory<BrochureRouter> {
                BrochureRouterImpl(
                    get<BrochureUrlBuilder>(),
                    get<ApiUrlMatcher>(),
                    get<MarkBrochureAcknowledgedUseCase>(),
                    get<IsBrochureAcknowledgedUseCase>(),
                    get<GetBrochureUseCase>(),
                    get<ShelfSortingHelper>(),
                    get<TrackingEventNotifier>(),
                    UseCaseScopeProvider.provide(),
                )
            }

            // One SectionState is shared, so DefaultSectionNavigator and DataSourceImpl read and
            // write the same state.
            single { SectionState() }

            factory { OfferTapTracker(get<GetOfferUseCase>(), get<TrackingEventNotifier>(), UseCaseScopeProvider.provide()) }

            // A factory, so each injection gets a new OfferTracker that reads home settings at
            // creation time.
            factory { OfferTracker(get<AppSettings>().homeSettings(), get<GetUserRegionUseCase>(), get<TrackingEventNotifier>()) }

            factory { OfferLinkTracker(get<GetOfferUseCase>(), get<TrackingEventNotifier>(), UseCaseScopeProvider.provide()) }

            factory { PageScrollTracker(get<GetOfferUseCase>(), get<TrackingEventNotifier>(), UseCaseScopeProvider.provide()) }

            factory { OfferEnterTracker(get<GetOfferUseCase>(), get<TrackingEventNotifier>(), UseCaseScopeProvider.provide()) }

            // The untyped get() resolves whatever type DealUseCase's first parameter declares.
            // Changing that parameter type changes which binding is used.
            factory { DealUseCase(get(), get<DealRepository>(), get<AppSettings>().homeSettings()) }

            factory { StoreListUseCase(get<DeviceUtils>(), get<AppSettings>().homeSettings(), get<IsInternalTrackingEnabledUseCase>()) }

            factory { CategoryUseCase(get<GetUserRegionUseCase>(), get<AbTestManager>()) }

            // The untyped get() is inferred from the constructor's second parameter type.
            factory { FavoritesUseCase(get<GetLastUserLocationUseCase>(), get(), get<OfferClickTracker>()) }

            // The untyped get() is inferred from the constructor's second parameter type, as in
            // FavoritesUseCase.
            factory { RetailerLoader(get<GetLastUserLocationUseCase>(), get(), get<OfferClickTracker>()) }

            // Singleton over the shared SectionState. A factory here would still share state, but
            // every navigator instance would be a different object.
            single<SectionNavigator> { DefaultSectionNavigator(get<SectionState>()) }

            single<HomeSectionsProvider> { HomeSectionsProvider() }

            single<DataSource> { DataSourceImpl(get<SectionState>()) }

            single<TabNavigator> { TabNavigatorImpl() }

            single<PreferenceChangeHandler> {
                PreferenceChangeHandlerImpl(
                    get<AnalyticsProvider>(),
                    get<ThirdPartyMarketingTracker>(),
                    get<ConsentRepository>(),
                    get<ConsentUseCase>(),
                    get<ConfigRepository>(),
                    get<AppSettings>(),
                    get<AppInfo>(),
                    get<UserStateProvider>(),
                    get<LocalStorage>(),
                    get<AbTestManager>(),
                    get<GetDeviceIdUseCase>()
                )
            }

            single<ImageCache> { ImageCacheImpl(get<CacheManager>(), get<AppSettings>().trackingSettings(), get<AppInfo>(), get<ImageTrackingConfig>(), get<SessionManager>(), get<IsInternalTrackingEnabledUseCase>()) }

            // The untyped get() is resolved from RegionSelection's first parameter type.
            factory { RegionSelection(get(), get<GetLastUserLocationUseCase>()) }

            // The untyped get() is resolved from ShelfSortingHelper's second parameter type.
            factory { ShelfSortingHelper(get<GetShelfSortingUseCase>(), get()) }

            // Single instance of CoroutineContextProvider
            single<CoroutineContextProvider> { CoroutineContextProviderImpl() }

            factory { SubscriptionUseCase(get<SubscriptionRepository>(), get<AppConfig>(), get<InstallationIdProvider>(), get<GetUserLocationUseCase>(), get<ValidityFormatter>()) }
        }
    }

    /**
     * Always the same cached Module instance, because the lazy value is computed only once.
     */
    override val module: Module
        get() = lazyDependencies.value

    /**
     * Recomputed on every read. A new list and new navigation objects are built each time, and
     * BrochureNavigation and GetUserLocationUseCase are resolved again from the root scope.
     */
    override val navigationItems: List<PositionDto>
        get() = a_2.a.a().run {
            // BrochureNavigation is not declared in this module and must already be registered in
            // the root scope, otherwise this getter throws.
            val brochureNavigation = scopeRegistry.rootScope.get<BrochureNavigation>()
            // The list order is fixed here. Catalog comes first and external maps last, and
            // consumers receive the items in this order.
            listOf(
                CatalogNavigation(),
                HomeNavigation(),
                brochureNavigation,
                PrivacyNavigation(),
                ExternalGoogleMapsNavigation(scopeRegistry.rootScope.get<GetUserLocationUseCase>())
            )
        }
}
