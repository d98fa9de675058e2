/*
 * Builds the app's Koin dependency module and exposes it through NavigationModuleProvider. Each
 * private factory method takes the resolving Scope and its ParametersHolder, looks up its inputs
 * in that scope by type and returns one constructed object. declareDefinitions wraps these
 * methods, together with inline lambdas, into factory, single and viewModel definitions, each
 * registered under the method's return type. getModule builds that Module once through the lazy
 * property and hands back the same instance afterwards. getNavigationItems reads Koin's global
 * root scope, so it works only after Koin has started with this module loaded, and the
 * constructor's lifecycle owner reaches only the ScreenTrackingManager singleton.
 */
package app.di

import abtesting.AbTestManager
import analytics.Analytics
import analytics.AnalyticsProvider
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import animation.AnimationSelector
import api.config.ApiConfigurationProvider
import app.AppStateProvider
import app.brochure.usecases.GetRelatedBrochurePreviewsUseCase as BrochureProvider
import app.brochure6.GetBrochurePageUseCase
import app.brochure6.GetBrochureUseCase
import app.brochure6.GetCompleteBrochureUseCase
import app.brochure6.NearbyBrochureFetcher
import app.brochure6.SearchBrochureUseCase
import app.brochure6.SimilarAroundBrochuresUseCase
import app.deeplink.DeeplinkResolver
import app.favorites.FavoritesViewModel
import app.infocenter.VisibilityViewModel
import app.jalvilio.BrochureRouter
import app.preferences.PreferenceChangeHandler
import app.preferences2.OrientationModeProvider
import app.preferences2.StoresInAreaLoader
import app.shelf.InfiniteScrollView
import app.tracking.NotificationIdHolder
import app.tracking3.ApiUrlMatcher
import app.tracking3.BrochureResultLoader
import app.tracking3.BrochureStreamer
import app.tracking3.BrochureUrlBuilder
import app.tracking3.CoverBrochureLoader
import app.tracking3.GoogleMapsLauncher
import app.tracking3.TrackingOverrideScriptBuilder
import app.tracking3.TrackingPropertiesBuilder
import app.tracking4.TrackingActivityCallbacks
import app.tracking8.AdjustDeeplinkChecker
import app.tracking8.FavoritesCountTracker
import app.update.CheckAppUpdateUseCase
import app.update.GetAppUpdateUseCase
import app.update.data.AppUpdateRepository
import app.update.data.AppUpdateRepositoryImpl
import stories.SeenSnippetStore
import stories.StoryRepository
import stories.tracking.StoriesTracker
import stories.usecases.MarkSnippetSeenUseCase
import stories.usecases.StoryUseCase
import app.widget.ShortcutProvider
import com.taltatia.feature.widget.brochures.db.WidgetBrochuresDatabase
import appinfo.AppInfo
import appinfo.AppInfoFactory
import app.AppLifecycleObserver as ApplicationStateProviderImpl
import attribution.AdjustSdkWrapper
import brochure.BrochureTab
import brochure.ShelfSortingHelper
import brochure.mapping.BrochureMapper
import brochure.queue.NextBrochureFetcher
import brochure.queue.NextBrochurePositionChecker
import brochure.queue.StoreBrochureResolver
import brochure.viewer.BrochurePresenter
import brochure.viewer.BrochureRepository
import brochure.viewer.BrochureRepositoryImpl
import brochure.viewer.BrochureScreenPresenter
import brochure.viewer.QuameBexSharedHelper
import brochure.viewmodel.BrochureViewModelDeps
import brochure.viewmodel.BrochureViewModelState
import brochurerouting.BrochureRouterImpl
import cache.CacheHolder
import cards.CardFactory
import catalog.CatalogViewModel
import clippings.ClippingRepository
import clips.ArchiveOfferClipUseCase
import clips.ClipContentFilter
import clips.GetOfferClipUseCase
import clips.RemoveOfferClipUseCase
import clips.SaveOfferClipUseCase
import com.taltatia.common.cache.CacheManager
import com.taltatia.kaufda.deeplinks.dcl.DeeplinkViewModel
import com.taltatia.kaufda.navigation.BrochureNavigation
import com.taltatia.kaufda.navigation.CatalogNavigation
import com.taltatia.kaufda.navigation.HomeNavigation
import com.taltatia.kaufda.navigation.NavigationService
import com.taltatia.kaufda.navigation.PrivacyNavigation
import com.taltatia.kaufda.navigation.homev2.HomeViewModel as HomeNavViewModel
import app.brochure8.UnreadBrochureBadge
import location.UserLocationChangeUseCase
import tour.TourNavigationEvents
import tour.TourTutorialScreensTracking
import app.locale.LanguageResolver
import app.locale.LanguageSetter
import com.taltatia.model.formatting.PriceFormatter
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationRoutes
import config.AppConfig
import config.AppScheme
import config.ConfigHandler
import config.ConfigRepository
import config.DefaultConfigProvider
import configmessages.ConfigMessageHandler
import consent.ConsentChecker
import consent.ConsentUseCase
import consent.TrackingConsentProvider
import controllers.AppController
import core.SessionIdGenerator
import settings.AppSettings.ShelfPreferences as ShelfSettings
import coremodule.NavigationModuleProvider
import coroutines.CoroutineContextProvider
import coroutines.CoroutineContextProviderImpl
import coroutines.JobFactory
import coroutines.UseCaseScopeProvider
import data.AppDataSource
import datasource.DataSource
import datasource.DataSourceImpl
import screen.ShoppingListStore
import deals.DealRepository
import defaults.EmptyFactory
import defaults.EmptyHelper
import defaults.EmptyHelperAlt
import defaults.EmptyMapper
import detail.BrochureDetailViewModel
import device.DeviceUtils
import discover.SuggestedPublishersViewModel
import discover.TopCategoriesViewModel
import dispatch.TrackerDispatcher
import features.FeatureFlagResolver
import favoritemessages.FavoritesMessageHandler
import favoriteoffers.GetFavoriteIdsUseCase
import favoriteoffers.GetFavoriteShoppingListIdsUseCase
import favoriteoffers.LoadFavoriteOffersUseCase
import favoriteoffers.ObserveFavoriteOffersUseCase
import favoriteoffers.RemoveFavoriteClipUseCase
import favoriteoffers.SaveFavoriteClipUseCase
import favoriteoffers.SortFavoritesUseCase
import favoriteoffers.UpdateSortTypeUseCase
import favorites.ImageUriProvider
import favorites.UpdateFavoriteLocationUseCase
import favorites.usecase.AddFavoriteUseCase
import favorites.usecase.FavoriteLocationUseCase
import favorites.usecase.IsBrochureAcknowledgedUseCase
import favorites.usecase.IsFavoriteUseCase
import favorites.usecase.MarkBrochureAcknowledgedUseCase
import favorites.usecase.ObserveFavoriteUseCase
import favorites.usecase.ToggleFavoriteUseCase
import favoriteshelf.FavoriteShelfViewModel
import favoritesui.FavoritesStateBuilder
import featuretoggle.FeatureToggles as FeatureToggle
import featuretoggles.DefaultFeatureToggle
import app.feedback.FeedbackNotifier
import priceformat.DefaultPriceFormatter as AndroidPriceFormatter
import history.HistoryTracker
import home.BrochurePreviewSelector
import home.FavoritesUseCase
import home.HomeRepository
import home.HomeViewModel
import home.RegionSelection
import qa.HomeTabs as HomeFeedRepository
import homeusecases.CategoryUseCase
import homeusecases.DealUseCase
import homeusecases.OfferTracker
import homeusecases.StoreListUseCase
import imagecache.ImageCache
import imagecache.ImageCacheImpl
import imagetracking.ImageTrackingConfig
import insights.InsightsAnalytics
import insights.InsightsClient
import installation.AppIdentityProvider
import installation.InstallationIdProvider
import interstitial.GetBrochureInterstitialConfig
import java.io.File
import java.time.Clock
import java.util.Locale
import journey.JourneyCoordinator
import journey.JourneyHelper
import journeydata.JourneyRepository
import journey.JourneyViewModel
import journeydata.JourneyLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus
import language.LanguageCode
import language.SupportedLanguage
import links.LinkProcessor
import location.GetDistanceToLocationUseCase
import location.GetLastUserLocationUseCase
import location.GetUserLocationUseCase
import location.LocationUseCase
import locationprovider.LocationProvider
import main.MainViewModel
import mappers.OfferDetailsToListItemMapper
import app.tracking3.GoogleMapsLauncher as ExternalMapsLauncher
import marketing.ThirdPartyMarketingTracker
import messaging.MessageHandler
import navigation.maps.ExternalGoogleMapsNavigation
import nearby.NearbyBrochuresViewModel
import neighbourhood.NeighbourhoodRepository
import neighbourhooddata.NeighbourhoodRepositoryImpl
import notification.HasNotificationPermissionUseCase
import notification.RequestNotificationPermissionUseCase
import notifications.ConsentRepository
import notifications.NotificationRepository
import notificationsettings.NotificationSettings
import offer.detail.OfferDetailsUseCase
import offer.detail.OfferEnterTracker
import offer.detail.OfferLinkTracker
import offer.detail.OfferTapTracker
import offer.detail.PageScrollTracker
import offer.detail.ToggleOfferClip
import offerdetails.OfferDetailViewModel
import offerdisplay.OfferDisplayStore
import offeritems.ObserveOfferItemUseCase
import offers.GetOfferUseCase
import app.offers.OffersRepository as OfferDetailRepository
import openinghours.FormatRegularHoursUseCase
import openinghours.FormatSpecialHoursUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.error.DefinitionParameterException
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.ext.getFullName
import app.brochure3.BrochureRepository as PageRepository
import pdf.share.PdfLinkHandler
import links.LinkHandler
import app.customtabs.OpenUrlInCustomTabsUseCase
import app.script.ScriptProvider
import app.deeplink2.DeepLinkResolver
import app.conversion.ConvertLegacyBrochureIdToBrochureIdUseCase
import app.seo.SeoNavigation
import app.navigation.params.ReportWrongDataNavigation
import com.taltatia.kaufda.navigation.WebNavigation
import com.taltatia.kaufda.navigation.StoreFinderNavigation
import usecase.GetOfferPageInBrochureUseCase
import app.pdf.PdfUtils
import places.key.ConfigurePlacesIfNeeded
import places.key.GetKeyForPlacesUseCase
import places.key.PlacesConfigurationInitializer
import places.configure.ConfigurePlacesUseCase
import preferences.PreferencesRepository
import preferences.PreferencesViewModel
import preferencesdata.PreferencesTracker
import preferencesimpl.PreferenceChangeHandlerImpl
import preferencesync.PreferencesSyncRepository
import promotion.PromotionUseCase
import promotiondata.PromotionRepository
import qa.DefaultSectionNavigator
import qa.HomeSectionsProvider
import qa.HomeTabs
import qa.HomeTabsViewModel
import qa.SectionNavigator
import qa.SectionState
import recent.RecentBrochuresRepository
import repository.MainRepository
import resources.ResourceProvider
import retailers.RetailerLoader
import router.DeepLinkRouter
import saved.SavedClipsViewModel
import screen.ScreenTrackingManager
import search.FilterUseCase
import search.SearchCoordinator
import search.SearchRepository
import search.SearchUseCase
import search.SearchViewModel
import search.SortUseCase
import app.search.SearchHistoryRepository
import searchparams.SearchArgs
import app.serialization.JsonSerializer
import session.SessionManager
import sessionevents.SessionEventService
import settings.AppSettings
import settings.CacheConfigUseCase
import settings.ConfigFactory
import settings.ProvideConfigFromSettingsUseCase
import settings.SettingsConfigProvider
import settingsscreen.SettingsViewModel
import share.ShowShareUseCase
import shelf.GetShelfSortingUseCase
import shelf.ShelfLoader
import shelf.ShelfRepository
import shelfitems.GetShelfItemsUseCase
import shelfitems.ObserveShelfItemsUseCase
import shelfoptions.ShelfFilterUseCase
import shelfoptions.ShelfSortUseCase
import shelftracking.ShelfClickTracker
import shelftracking.ShelfImpressionTracker
import shelftracking.ShelfItemTracker
import shelftracking.ShelfLoadedTracker
import shelftracking.ShelfScrollTracker
import shelves.ShelfStore
import shoppinglist.AddShoppingListItemByModelUseCase
import shoppinglist.usecase.DeleteOfferItemUseCase
import shoppinglist.GetClippingsForBrochureUseCase
import shoppinglist.OfferPriceProvider
import shoppinglist.ShoppingListItemsProvider
import shoppinglist.ToggleAddItemToShoppingListUseCase
import shortcut.ShortcutHandler
import similar.IsSimilarAroundEnabledUseCase
import snippets.AppSnippetProvider
import snippets.DeviceSnippetProvider
import snippets.NetworkSnippetProvider
import snippets.PermissionsSnippetProvider
import snippets.SdkSnippetProvider
import app.settings.UserSettings
import app.tracking.snippet.AppSnippet
import app.tracking.snippet.DeviceSnippet
import app.tracking.snippet.NetworkSnippet
import com.taltatia.tracking.kraken.snippets.PermissionsSettingSnippet
import com.taltatia.tracking.kraken.snippets.UserSessionSnippet
import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import session.SessionStore
import storage.LocalStorage
import stores.GetStoresInAreaUseCase
import storeusecases.GetStoreUseCase as StoreRepository
import stores.map.StoreMapper
import stores.map.StoresMapViewModel
import stubs.EmptyStore
import subscription.SubscriptionUseCase
import subscriptiondata.SubscriptionRepository
import suggested.publishers.SuggestedPublishersUseCase
import suggestions.SuggestedPublisherCache
import textutils.SpannableUtils
import time.Clocks
import toast.ToastConfig
import toast.ToastMessages
import torladex.TabNavigator
import torladex.TabNavigatorImpl
import externaltracking.ExternalTracker
import trackers.InternalTracker
import trackers.PartnerTracker
import tracking.TrackingEventNotifier
import tracking.offers.OfferClickTracker
import app.usecase.IsInternalTrackingEnabledUseCase
import trackingcontext.TrackingContextRepository
import trackingcontext.TrackingContextRepositoryImpl
import trackingutil.TrackingAdapter
import trackingutil.TrackingHelper
import urls.UrlResolver
import urls.UrlResolverImpl
import user.GetDeviceIdUseCase
import user.GetUserRegionUseCase
import location.UserLocation
import userstate.UserStateProvider
import validity.ValidityFormatter
import viewer.BrochureViewerSharedHelper
import visited.RecentBrochuresMapper

/**
 * Every factory has the same (scope, parameters) shape, but only createHomeViewModel reads
 * parameters. The others build from scope alone or take no inputs at all.
 */
// Koin definitions that build the app's view models, stores, trackers and helpers from the dependency scope.
internal class AppModule(
    private val processLifecycleOwner: LifecycleOwner
) : NavigationModuleProvider {

    /**
     * Built on the first read of `module` and cached, so every later read returns the same Module
     * and the definitions are declared only once.
     * Kotlin's lazy with no mode argument is synchronized, so createAppModule(this) runs on the
     * first read of value and later reads reuse the result. If createAppModule throws, nothing is
     * cached and the next read runs it again.
     */
    private val lazyDependencies = lazy { createAppModule(this) }

    /**
     * Each scope.get(type, null, null) call asks Koin for the unqualified definition of that type,
     * with no definition parameters. If no definition serves that type, the lookup throws when
     * this factory runs, not when the module is declared.
     */
    private fun createAccountService(scope: Scope, parameters: ParametersHolder): ApiUrlMatcher {
        // Registered under ApiUrlMatcher, the declared return type. BrochureRouterImpl's factory
        // receives it through get<ApiUrlMatcher>().
        return ApiUrlMatcher(
            scope.get(
                ApiConfigurationProvider::class,
                null,
                null
            )
        )
    }

    /**
     * Registered as CoverBrochureLoader, the declared return type. BrochureViewerSharedHelper's
     * factory resolves it by that type and passes it in as its tab switcher.
     */
    private fun createAddressRepository(scope: Scope, parameters: ParametersHolder): CoverBrochureLoader {
        // Both scope lookups run again on every build because this is a factory definition. Two
        // callers therefore never share a loader built here.
        return CoverBrochureLoader(
            scope.get(
                BrochurePreviewSelector::class,
                null,
                null
            ),
            scope.get(
                ValidityFormatter::class,
                null,
                null
            )
        )
    }

    /**
     * The declared return type is the UrlResolver interface, so Koin registers the UrlResolverImpl
     * under UrlResolver. A lookup for UrlResolverImpl itself finds no definition here.
     */
    private fun createAuthInteractor(scope: Scope, parameters: ParametersHolder): UrlResolver {
        return UrlResolverImpl(
            scope.get(
                InstallationIdProvider::class,
                null,
                null
            ),
            scope.get(
                GetLastUserLocationUseCase::class,
                null,
                null
            )
        )
    }

    /**
     * As a factory, this creates a new CacheHolder on each lookup. ProductViewModel's factory, for
     * example, receives a holder that no other caller shares.
     */
    private fun createCacheHolder(scope: Scope, parameters: ParametersHolder): CacheHolder {
        return CacheHolder()
    }

    /**
     * The five snippet providers are factories declared in declareDefinitions, while
     * NotificationIdHolder is a single. Every builder made here therefore gets its own providers
     * but shares the one holder.
     */
    private fun createCampaignRepository(scope: Scope, parameters: ParametersHolder): TrackingPropertiesBuilder {
        return TrackingPropertiesBuilder(
            scope.get(
                AppInfo::class,
                null,
                null
            ),
            scope.get(AppSnippetProvider::class, null, null),
            scope.get(
                DeviceSnippetProvider::class,
                null,
                null
            ),
            scope.get(NetworkSnippetProvider::class, null, null),
            scope.get(
                AppStateProvider::class,
                null,
                null
            ),
            scope.get(SdkSnippetProvider::class, null, null),
            scope.get(IsInternalTrackingEnabledUseCase::class, null, null),
            scope.get(PermissionsSnippetProvider::class, null, null),
            scope.get(NotificationIdHolder::class, null, null)
        )
    }

    /**
     * The brochure lookup, the shared viewer helper and the favorite observer are resolved on each
     * build and passed by position in the constructor's order.
     */
    private fun createCatalogRepository(scope: Scope, parameters: ParametersHolder): BrochureStreamer {
        return BrochureStreamer(
            scope.get(
                GetBrochureUseCase::class,
                null,
                null
            ),
            scope.get(
                QuameBexSharedHelper::class,
                null,
                null
            ),
            scope.get(
                ObserveFavoriteUseCase::class,
                null,
                null
            )
        )
    }

    /**
     * AppConfig is served by createDefaultConfig, which is a factory, so every resolver built here
     * gets a config rebuilt from resources. StoreRepository is the import alias of
     * storeusecases.GetStoreUseCase.
     */
    private fun createClockedRepository(scope: Scope, parameters: ParametersHolder): StoreBrochureResolver {
        return StoreBrochureResolver(
            scope.get(
                StoreRepository::class,
                null,
                null
            ),
            scope.get(
                StoreMapper::class,
                null,
                null
            ),
            scope.get(
                GetStoresInAreaUseCase::class,
                null,
                null
            ),
            scope.get(
                GetUserLocationUseCase::class,
                null,
                null
            ),
            scope.get(
                AppConfig::class,
                null,
                null
            )
        )
    }

    /**
     * The only input is the installation id source. InstallationIdProvider is served by
     * createSingleDelegate's cast, so building this repository also runs that cast.
     */
    private fun createConsentRepository(scope: Scope, parameters: ParametersHolder): ConsentRepository {
        return ConsentRepository(
            scope.get(
                InstallationIdProvider::class,
                null,
                null
            )
        )
    }

    /**
     * EmptyFactory, EmptyHelper, EmptyHelperAlt, EmptyMapper and EmptyStore are each built from a
     * no-argument constructor. Their factories ignore both arguments and return a new instance per
     * lookup.
     */
    private fun createEmptyFactory(scope: Scope, parameters: ParametersHolder): EmptyFactory {
        return EmptyFactory()
    }

    private fun createEmptyHelper(scope: Scope, parameters: ParametersHolder): EmptyHelper {
        return EmptyHelper()
    }

    private fun createEmptyHelperAlt(scope: Scope, parameters: ParametersHolder): EmptyHelperAlt {
        return EmptyHelperAlt()
    }

    private fun createEmptyMapper(scope: Scope, parameters: ParametersHolder): EmptyMapper {
        return EmptyMapper()
    }

    private fun createEmptyStore(scope: Scope, parameters: ParametersHolder): EmptyStore {
        return EmptyStore()
    }

    /**
     * BrochurePreviewSelector is itself a factory built from BrochureProvider and
     * GetBrochureUseCase, so each checker gets a selector of its own.
     */
    private fun createFeedGateway(scope: Scope, parameters: ParametersHolder): NextBrochurePositionChecker {
        return NextBrochurePositionChecker(
            scope.get(
                BrochurePreviewSelector::class,
                null,
                null
            )
        )
    }

    /**
     * The class is written fully qualified, and ProductViewModel's factory asks for that same
     * qualified class. Dispatchers.IO is passed in directly instead of being resolved from Koin.
     */
    private fun createFormattingUseCase(scope: Scope, parameters: ParametersHolder): com.taltatia.kaufda.searchresults.viewmodel.delegate.FormattingUseCase {
        return com.taltatia.kaufda.searchresults.viewmodel.delegate.FormattingUseCase(
            scope.get(
                OfferDetailRepository::class,
                null,
                null
            ),
            scope.get(OfferPriceProvider::class, null, null),
            scope.get(PriceFormatter::class, null, null),
            Dispatchers.IO
        )
    }

    /**
     * The row count is read from the application context's resources on every build, so each
     * provider gets the value those resources give at lookup time.
     */
    private fun createGridLayoutProvider(scope: Scope, parameters: ParametersHolder): com.taltatia.kaufda.mybrochures.grid.GridLayoutProvider {
        return com.taltatia.kaufda.mybrochures.grid.GridLayoutProvider(
                scope.get(
                    ValidityFormatter::class,
                    null,
                    null
                ),
                scope.androidContext().resources.getInteger(R.integer.max_items_per_row)
            )
    }

    /**
     * Clock.systemDefaultZone() fixes the zone that is current when the mapper is built. A later
     * change of the device time zone reaches only mappers built after that change.
     */
    private fun createHomeInteractor(scope: Scope, parameters: ParametersHolder): StoreMapper {
        return StoreMapper(
            scope.get(
                GetDistanceToLocationUseCase::class,
                null,
                null
            ),
            scope.get(
                ResourceProvider::class,
                null,
                null
            ),
            scope.get(
                FormatRegularHoursUseCase::class,
                null,
                null
            ),
            scope.get(
                FormatSpecialHoursUseCase::class,
                null,
                null
            ),
            Clock.systemDefaultZone(),
            scope.get(
                SpannableUtils::class,
                null,
                null
            )
        )
    }

    /**
     * Takes the same two inputs as the cover loader. NextBrochureFetcher and
     * BrochureDetailViewModel both resolve BrochureResultLoader through this definition.
     */
    private fun createLocationRepository(scope: Scope, parameters: ParametersHolder): BrochureResultLoader {
        return BrochureResultLoader(
            scope.get(
                BrochurePreviewSelector::class,
                null,
                null
            ),
            scope.get(
                ValidityFormatter::class,
                null,
                null
            )
        )
    }

    /**
     * Registered with factory instead of viewModel. Koin therefore hands out a new
     * StoresMapViewModel on every lookup and does not keep it in a ViewModelStore.
     */
    private fun createStoresMapViewModel(scope: Scope, parameters: ParametersHolder): StoresMapViewModel {
        return StoresMapViewModel(
            scope.get(
                StoresInAreaLoader::class,
                null,
                null
            ),
            scope.get(
                GetBrochureUseCase::class,
                null,
                null
            ),
            scope.get(
                GetLastUserLocationUseCase::class,
                null,
                null
            ),
            scope.get(
                StoreMapper::class,
                null,
                null
            ),
            scope.get(
                NavigationController::class,
                null,
                null
            )
        )
    }

    /**
     * Pairs the notification settings with the internal tracking check. Both are looked up anew
     * for each repository.
     */
    private fun createNotificationRepository(scope: Scope, parameters: ParametersHolder): NotificationRepository {
        return NotificationRepository(
            scope.get(
                NotificationSettings::class,
                null,
                null
            ),
            scope.get(IsInternalTrackingEnabledUseCase::class, null, null)
        )
    }

    /**
     * GetStoresInAreaUseCase, StoreMapper and AppConfig are the same types that
     * createClockedRepository uses. JobFactory.create() runs once per build, and Dispatchers.IO
     * goes in as the last argument.
     */
    private fun createOfferSyncUseCase(scope: Scope, parameters: ParametersHolder): OfferDetailsUseCase {
        return OfferDetailsUseCase(
            scope.get(
                GetOfferUseCase::class,
                null,
                null
            ),
            scope.get(ObserveOfferItemUseCase::class, null, null),
            scope.get(
                GetBrochureUseCase::class,
                null,
                null
            ),
            scope.get(
                OfferDetailsToListItemMapper::class,
                null,
                null
            ),
            scope.get(GetStoresInAreaUseCase::class, null, null),
            scope.get(StoreMapper::class, null, null),
            scope.get(AppConfig::class, null, null),
            JobFactory.create(),
            Dispatchers.IO
        )
    }

    /**
     * Only the preferences section of AppSettings is passed on. The imported kotlinx plus joins
     * what JobFactory.create() returns with Dispatchers.IO, so work started through that context
     * runs on the IO dispatcher.
     */
    private fun createPreferencesRepository(scope: Scope, parameters: ParametersHolder): PreferencesRepository {
        return PreferencesRepository(
            scope.get<AppSettings>(
                AppSettings::class,
                null,
                null
            ).preferencesSettings(),
            JobFactory.create() + Dispatchers.IO
        )
    }

    /**
     * Combines the qualified FormattingUseCase with a new CacheHolder and the
     * OrientationModeProvider. Because the definition is a factory, the result is not scoped to a
     * ViewModelStore.
     */
    private fun createProductViewModel(scope: Scope, parameters: ParametersHolder): com.taltatia.kaufda.mybrochures.storedetails.viewmodel.ProductViewModel {
        return com.taltatia.kaufda.mybrochures.storedetails.viewmodel.ProductViewModel(
                scope.get(
                    com.taltatia.kaufda.searchresults.viewmodel.delegate.FormattingUseCase::class,
                    null,
                    null
                ),
                scope.get(
                    GetBrochureUseCase::class,
                    null,
                    null
                ),
                scope.get(
                    ToggleAddItemToShoppingListUseCase::class,
                    null,
                    null
                ),
                scope.get(
                    FeedbackNotifier::class,
                    null,
                    null
                ),
                scope.get(
                    CacheHolder::class,
                    null,
                    null
                ),
                scope.get(
                    OrientationModeProvider::class,
                    null,
                    null
                )
            )
    }

    /**
     * Builds a BrochurePresenter but declares BrochureScreenPresenter as its return type, so Koin
     * registers the presenter under the interface.
     */
    private fun createScopedSession(scope: Scope, parameters: ParametersHolder): BrochureScreenPresenter {
        // Dependencies are resolved in this order before the presenter is built
        val coroutineContextProvider: CoroutineContextProvider = scope.get(CoroutineContextProvider::class, null, null)
        val orientationModeProvider: OrientationModeProvider = scope.get(OrientationModeProvider::class, null, null)
        val getLastUserLocationUseCase: GetLastUserLocationUseCase = scope.get(GetLastUserLocationUseCase::class, null, null)
        val getShelfSortingUseCase: GetShelfSortingUseCase = scope.get(GetShelfSortingUseCase::class, null, null)
        val brochureRepository: BrochureRepository = scope.get(BrochureRepository::class, null, null)
        // Only the preferences section of AppSettings is kept. It becomes the presenter's third
        // constructor argument.
        val settings = scope.get<AppSettings>(AppSettings::class, null, null).preferencesSettings()
        val quameBexSharedHelper: QuameBexSharedHelper = scope.get(QuameBexSharedHelper::class, null, null)
        val trackingEventNotifier: TrackingEventNotifier = scope.get(TrackingEventNotifier::class, null, null)
        val showShareUseCase: ShowShareUseCase = scope.get(ShowShareUseCase::class, null, null)
        val resourceProvider: ResourceProvider = scope.get(ResourceProvider::class, null, null)
        val storeBrochureResolver: StoreBrochureResolver = scope.get(StoreBrochureResolver::class, null, null)
        val isSimilarAroundEnabledUseCase: IsSimilarAroundEnabledUseCase = scope.get(IsSimilarAroundEnabledUseCase::class, null, null)
        val similarAroundBrochuresUseCase: SimilarAroundBrochuresUseCase = scope.get(SimilarAroundBrochuresUseCase::class, null, null)
        // The arguments follow BrochurePresenter's parameter order, not the order in which they
        // were resolved above. Only the positions here decide which value fills which slot.
        return BrochurePresenter(
            brochureRepository,
            trackingEventNotifier,
            settings,
            coroutineContextProvider,
            quameBexSharedHelper,
            orientationModeProvider,
            getLastUserLocationUseCase,
            getShelfSortingUseCase,
            showShareUseCase,
            resourceProvider,
            storeBrochureResolver,
            isSimilarAroundEnabledUseCase,
            similarAroundBrochuresUseCase
        )
    }

    /**
     * This factory is registered under the qualifier searchViewModelFromScope. An unqualified
     * SearchViewModel lookup reaches the viewModel definition in declareDefinitions instead, so
     * callers need named("searchViewModelFromScope") to get this one.
     */
    private fun createSearchViewModel(scope: Scope, parameters: ParametersHolder): SearchViewModel {
        return SearchViewModel(
            scope.get(
                SearchBrochureUseCase::class,
                null,
                null
            ),
            scope.get(
                GetBrochureUseCase::class,
                null,
                null
            ),
            scope.get(
                ValidityFormatter::class,
                null,
                null
            )
        )
    }

    /**
     * Builds the URL builder from the application context, the API configuration and the
     * installation id. BrochureRouterImpl asks for it by type.
     */
    private fun createSessionService(scope: Scope, parameters: ParametersHolder): BrochureUrlBuilder {
        return BrochureUrlBuilder(
            scope.androidContext(),
            scope.get(ApiConfigurationProvider::class, null, null),
            scope.get(InstallationIdProvider::class, null, null)
        )
    }

    /**
     * Ignores both arguments and returns a new CacheHolder, the same result as createCacheHolder.
     */
    private fun createSettingsRepository(scope: Scope, parameters: ParametersHolder): CacheHolder {
        return CacheHolder()
    }

    /**
     * Serves InstallationIdProvider by casting whatever AppIdentityProvider resolves to. If that
     * object does not implement InstallationIdProvider, every InstallationIdProvider lookup in
     * this module fails with ClassCastException.
     */
    private fun createSingleDelegate(scope: Scope, parameters: ParametersHolder): InstallationIdProvider {
        return scope.get(AppIdentityProvider::class, null, null) as InstallationIdProvider
    }

    /**
     * The TrackingPropertiesBuilder comes from createCampaignRepository, so each script builder
     * gets a properties builder with its own snippet providers.
     */
    private fun createTrackerRepository(scope: Scope, parameters: ParametersHolder): TrackingOverrideScriptBuilder {
        return TrackingOverrideScriptBuilder(
            scope.get(JsonSerializer::class, null, null),
            scope.get(
                TrackingPropertiesBuilder::class,
                null,
                null
            )
        )
    }

    /**
     * Wraps a BrochureResultLoader. BrochureViewerSharedHelper's factory asks for this fetcher
     * through an explicitly typed variable.
     */
    private fun createTrackingService(scope: Scope, parameters: ParametersHolder): NextBrochureFetcher {
        return NextBrochureFetcher(
            scope.get(
                BrochureResultLoader::class,
                null,
                null
            )
        )
    }

    /**
     * This passes Dispatchers.Default, while the FormattingUseCase and OfferDetailsUseCase factories pass
     * Dispatchers.IO. Keep each call as it is when moving arguments between factories.
     */
    private fun createBrochureViewModelDeps(scope: Scope, parameters: ParametersHolder): BrochureViewModelDeps {
        // Takes eleven lookups followed by the dispatcher, all passed by position.
        // BrochureViewModelState is a factory, so each deps object gets a new state.
        // PageRepository is the alias of app.brochure3's BrochureRepository, a different type from
        // the viewer BrochureRepository.
        return BrochureViewModelDeps(
            scope.get(ResourceProvider::class, null, null),
            scope.get(AppInfo::class, null, null),
            scope.get(PageRepository::class, null, null),
            scope.get(GetUserLocationUseCase::class, null, null),
            scope.get(com.taltatia.kaufda.mybrochures.grid.GridLayoutProvider::class, null, null),
            scope.get(OfferDetailRepository::class, null, null),
            scope.get(BrochureViewModelState::class, null, null),
            scope.get(ShelfRepository::class, null, null),
            scope.get(ClippingRepository::class, null, null),
            scope.get(DeviceUtils::class, null, null),
            scope.get(ConsentChecker::class, null, null),
            Dispatchers.Default
        )
    }

    /**
     * The declared type is BrochureRepository, so createScopedSession receives this
     * BrochureRepositoryImpl when it asks for that type. The sixteen constructor arguments are
     * fifteen lookups followed by JobFactory.create().
     */
    private fun createBrochureRepository(scope: Scope, parameters: ParametersHolder): BrochureRepository {
        return BrochureRepositoryImpl(
            scope.get(GetBrochurePageUseCase::class, null, null),
            scope.get(GetBrochureUseCase::class, null, null),
            scope.get(GetCompleteBrochureUseCase::class, null, null),
            scope.get(AddShoppingListItemByModelUseCase::class, null, null),
            scope.get(GetClippingsForBrochureUseCase::class, null, null),
            scope.get(DeleteOfferItemUseCase::class, null, null),
            scope.get(ValidityFormatter::class, null, null),
            scope.get(ToggleAddItemToShoppingListUseCase::class, null, null),
            scope.get(TrackingEventNotifier::class, null, null),
            scope.get(DeviceUtils::class, null, null),
            scope.get(FeedbackNotifier::class, null, null),
            scope.get(ObserveFavoriteUseCase::class, null, null),
            scope.get(ToggleFavoriteUseCase::class, null, null),
            scope.get(IsFavoriteUseCase::class, null, null),
            scope.get(QuameBexSharedHelper::class, null, null),
            JobFactory.create()
        )
    }

    /**
     * Builds the qualified BrochureListUseCase from the tracking properties builder, the SDK
     * snippet provider and the JSON serializer.
     */
    private fun createBrochureListUseCase(scope: Scope, parameters: ParametersHolder): com.taltatia.kaufda.myshoppinglist.BrochureListUseCase {
        return com.taltatia.kaufda.myshoppinglist.BrochureListUseCase(
                scope.get(
                    TrackingPropertiesBuilder::class,
                    null,
                    null
                ),
                scope.get(SdkSnippetProvider::class, null, null),
                scope.get(
                    JsonSerializer::class,
                    null,
                    null
                )
            )
    }

    /**
     * A throwaway AppInfoFactory is built and used once per lookup. Because this is a factory,
     * every get<AppInfo>() in the module runs create() again instead of reusing one AppInfo.
     */
    private fun createAppInfo(scope: Scope, parameters: ParametersHolder): AppInfo {
        return AppInfoFactory(
            scope.androidContext(),
            scope.get(DeviceUtils::class, null, null)
        ).create()
    }

    /**
     * Each nearby-brochures view model gets a NearbyBrochureFetcher built by its factory near the
     * end of declareDefinitions.
     */
    private fun createNearbyBrochuresViewModel(scope: Scope, parameters: ParametersHolder): NearbyBrochuresViewModel {
        return NearbyBrochuresViewModel(
            scope.get(NearbyBrochureFetcher::class, null, null),
            scope.get(ValidityFormatter::class, null, null)
        )
    }

    /**
     * BrochureProvider is the alias of GetRelatedBrochurePreviewsUseCase. Its factory is the last
     * definition in declareDefinitions.
     */
    private fun createBrochurePreviewSelector(scope: Scope, parameters: ParametersHolder): BrochurePreviewSelector {
        return BrochurePreviewSelector(
            scope.get(BrochureProvider::class, null, null),
            scope.get(GetBrochureUseCase::class, null, null)
        )
    }

    /**
     * Finds the Int among the parameters by its type, not by its position. For example,
     * get<HomeViewModel> { parametersOf(3) } builds HomeViewModel with the value 3.
     */
    private fun createHomeViewModel(scope: Scope, parameters: ParametersHolder): HomeViewModel {
        // HomeFeedRepository is an alias of qa.HomeTabs, so this lookup returns the
        // HomeTabsViewModel single from declareDefinitions. Every HomeViewModel built here shares
        // that one instance.
        val homeFeedRepository: HomeFeedRepository = scope.get(HomeFeedRepository::class, null, null)
        // The Int passed as a definition parameter is required
        val value: Int = parameters.getOrNull<Int>(Int::class)
            ?: throw DefinitionParameterException("No value found for type '" + Int::class.getFullName() + "'")
        // If no Int was supplied, getOrNull returns null and the elvis branch throws
        // DefinitionParameterException naming the Int class, so no view model is built.
        return HomeViewModel(homeFeedRepository, value)
    }


    /**
     * The expression body makes GoogleMapsLauncher the registered type. ExternalMapsLauncher is an
     * alias of the same class, so BrochureViewerSharedHelper's lookup lands on this definition.
     */
    private fun createPackageChecker(
        scope: Scope,
        params: ParametersHolder,
    ) = GoogleMapsLauncher(
        packageManager = scope.androidContext().packageManager,
        navController = scope.get<NavigationController>(),
    )

    /**
     * SearchUseCase and SortUseCase receive the same six named inputs. FilterUseCase receives only
     * the first four.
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

    /**
     * AppConfig is a factory, so these resource reads and the language match run on every
     * get<AppConfig>(). A change of device language takes effect only for configs built after the
     * change.
     */
    private fun createDefaultConfig(
        scope: Scope,
        params: ParametersHolder,
    ): AppConfig {
        // Example for the match below: a device language of "de" gives the search text "de_", and
        // the first SupportedLanguage entry whose tag contains it is chosen. A language that no
        // tag contains falls back to German.
        val resources = scope.androidContext().resources
        // First supported language whose tag matches the device language, German otherwise.
        val supportedLanguage = SupportedLanguage.entries.firstOrNull { language ->
            LanguageCode.tagOf(language).contains("${Locale.getDefault().language}_")
        } ?: SupportedLanguage.German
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
     * Registered under Analytics. The AnalyticsProvider factory casts this same lookup, so the
     * cast throws unless InsightsAnalytics also implements AnalyticsProvider. Each Analytics built
     * here gets a new InsightsClient and a new SessionIdGenerator.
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

    /**
     * Takes the same named inputs as SearchUseCase, without the two notification permission use
     * cases.
     */
    private fun createFilterUseCase(
        scope: Scope,
        params: ParametersHolder,
    ) = FilterUseCase(
        resourceProvider = scope.get<ResourceProvider>(),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
        featureFlagManager = scope.get<AppSettings>().preferencesSettings(),
        feedbackNotifier = scope.get<FeedbackNotifier>(),
    )

    /**
     * The ShortcutProvider is registered under ShortcutHandler, and its constructor takes no
     * inputs.
     */
    private fun createShortcutHandler(
        scope: Scope,
        params: ParametersHolder,
    ): ShortcutHandler = ShortcutProvider()

    /**
     * Both places helpers receive ConfigurePlacesUseCase, the places settings and the key use
     * case. Only PlacesConfigurationInitializer also receives the feature flag cast and a use case
     * scope.
     */
    private fun createAdvisor(
        scope: Scope,
        params: ParametersHolder,
    ) = ConfigurePlacesIfNeeded(
        scope.get<ConfigurePlacesUseCase>(),
        scope.get<AppSettings>().placesSettings(),
        scope.get<GetKeyForPlacesUseCase>(),
    )

    /**
     * Receives the same six inputs as createSearchUseCase, in the same order.
     */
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

    /**
     * InternalTracker is built from the tracking settings and the internal tracking check.
     * TrackerDispatcher resolves it by its class.
     */
    private fun createSession(
        scope: Scope,
        params: ParametersHolder,
    ) = InternalTracker(
        scope.get<AppSettings>().trackingSettings(),
        scope.get<IsInternalTrackingEnabledUseCase>(),
    )

    /**
     * The cast is unchecked, so resolving this throws ClassCastException if the AbTestManager
     * bound in Koin does not also implement FeatureFlagResolver. The use case scope is built here
     * rather than resolved.
     */
    private fun createInteractor(
        scope: Scope,
        params: ParametersHolder,
    ) = PlacesConfigurationInitializer(
        scope.get<ConfigurePlacesUseCase>(),
        scope.get<AbTestManager>() as FeatureFlagResolver,
        scope.get<AppSettings>().placesSettings(),
        UseCaseScopeProvider.provide(),
        scope.get<GetKeyForPlacesUseCase>(),
    )

    /**
     * The search repository receives the event notifier and the preferences section of
     * AppSettings.
     */
    private fun createRepository(
        scope: Scope,
        params: ParametersHolder,
    ) = SearchRepository(scope.get<TrackingEventNotifier>(), scope.get<AppSettings>().preferencesSettings())

    /**
     * scope.get(KClass) resolves with no qualifier and no parameters. PartnerTracker and
     * TrackingConsentProvider are factories in declareDefinitions, so each dispatcher gets new
     * instances of them.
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

    /**
     * AppDataSource wraps the application context given to Koin.
     */
    private fun createDataSource(
        scope: Scope,
        params: ParametersHolder,
    ) = AppDataSource(scope.androidContext())

    /**
     * Registered under the inferred BrochureMapper type. SearchCoordinator receives it as its
     * storeResolver.
     */
    private fun createStore(
        scope: Scope,
        params: ParametersHolder,
    ) = BrochureMapper(context = scope.androidContext())

    /**
     * The three named inputs are resolved by the types written in each get call.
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
     * Clocks.system() is called when the card factory is built, and the result is passed along
     * with the three lookups.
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

    /**
     * The arguments are bound by name, and each lookup uses the type written in its get call, not
     * a type inferred from the parameter. Dispatchers.IO is passed in directly.
     */
    private fun createCoordinator(
        scope: Scope,
        params: ParametersHolder,
    ) = SearchCoordinator(
        navigationController = scope.get<DeepLinkRouter>(),
        resourceProvider = scope.get<GetOfferClipUseCase>(),
        clipResolver = scope.get<ShoppingListItemsProvider>(),
        storeResolver = scope.get<BrochureMapper>(),
        dispatcher = Dispatchers.IO,
    )

    /**
     * Ten collaborators are resolved and then passed by name. The lookups above can therefore be
     * reordered freely, because only the names choose each slot.
     */
    private fun createScreenDependencies(
        scope: Scope,
        params: ParametersHolder,
    ): BrochureViewerSharedHelper {
        val tracker = scope.get<TrackingEventNotifier>()
        val locationUseCase = scope.get<AddFavoriteUseCase>()
        val imageUriProvider = scope.get<ImageUriProvider>()
        // get() has no type argument here. The variable's declared NextBrochureFetcher type drives
        // the lookup, which createTrackingService serves.
        val nextBrochureFetcher: NextBrochureFetcher = scope.get()
        val feedbackNotifier = scope.get<FeedbackNotifier>()
        val hasNotificationPermissionUseCase = scope.get<IsFavoriteUseCase>()
        val brochureTabHandler = scope.get<BrochureTab>()
        val onTabSwitcher = scope.get<CoverBrochureLoader>()
        // ExternalMapsLauncher is the alias of GoogleMapsLauncher, which createPackageChecker
        // serves.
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

    /**
     * All six inputs are bound by name. featureFlagManager receives the preferences section of
     * AppSettings, as the search and filter use cases do.
     */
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

    /**
     * Registered as ToggleOfferClip. OfferDetailViewModel's factory receives it by type as
     * toggleOfferClip.
     */
    private fun createLinkRouter(
        scope: Scope,
        params: ParametersHolder,
    ) = ToggleOfferClip(
        toggleShoppingListUseCase = scope.get<ToggleAddItemToShoppingListUseCase>(),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
    )

    /**
     * sharedHelper comes from createScreenDependencies, a factory, so each detail view model gets
     * a new BrochureViewerSharedHelper with its own collaborators.
     */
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
     * Each lookup reads the eight strings again from the application context's resources.
     * getString throws Resources.NotFoundException for an id that has no string resource.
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
        // The two icon values are plain integers passed through unchanged. Nothing here resolves
        // or checks them.
        return ToastConfig(
            stringProvider = stringProvider,
            checkIcon = 2131099679,
            errorIcon = 2131231227,
        )
    }

    /**
     * The mapper wraps a RecentBrochuresRepository, which is a factory declared near the end of
     * declareDefinitions.
     */
    private fun createMapper(
        scope: Scope,
        params: ParametersHolder,
    ) = RecentBrochuresMapper(scope.get<RecentBrochuresRepository>())

    /**
     * getInteger throws Resources.NotFoundException if the id has no integer resource.
     */
    private fun createFavoritesViewModel(
        scope: Scope,
        params: ParametersHolder,
    ) = FavoritesViewModel(
        maxOffers = scope.androidContext().resources.getInteger(2131427342),
        trackingEventNotifier = scope.get<TrackingEventNotifier>(),
        getFavoriteShelfContentUseCase = scope.get(),
        filterManager = scope.get(),
        resolveDataForFavoritesFilterManagerUseCase = scope.get(),
        groupBrandBrochuresUseCase = scope.get(),
        groupBrochurePagesUseCase = scope.get(),
        getFavoriteOffersUseCase = scope.get<FavoriteLocationUseCase>(),
        observeFavoritesUseCase = scope.get(),
        trackFavoritesBrochureOfferClickUseCase = scope.get(),
        toggleAddItemToShoppingListUseCase = scope.get<ToggleAddItemToShoppingListUseCase>(),
        handleMoreButtonStateUseCase = scope.get(),
        cleanExpandedSearchFavoriteIdsUseCase = scope.get(),
        trackFavoritesSearchMoreButtonClickUseCase = scope.get(),
        getEmptyScreenBrochuresUseCase = scope.get<ShelfLoader>(),
        feedback = scope.get<FeedbackNotifier>(),
        preferencesSettings = scope.get<AppSettings>().preferencesSettings(),
        handleAllowNotificationPermissionInFavoritesUseCase = scope.get(),
        handleDenyNotificationPermissionInFavoritesUseCase = scope.get(),
        getUnacknowledgedBrochureIdsUseCase = scope.get(),
        navigationController = scope.get<NavigationController>(),
        toolTipHelper = scope.get(),
    )

    /**
     * The only input is the event notifier, and a new tracker is built per lookup.
     */
    private fun createHistoryTracker(
        scope: Scope,
        params: ParametersHolder,
    ) = HistoryTracker(trackingEventNotifier = scope.get<TrackingEventNotifier>())

    /**
     * Builds a BrochureUrlBuilder from the application context. Its last two arguments are
     * resolved through type inference from the constructor's parameter types.
     */
    private fun createBuilder(
        scope: Scope,
        params: ParametersHolder,
    ) = BrochureUrlBuilder(scope.androidContext(), scope.get(), scope.get())

    /**
     * Uses the store bound under the ShelfId.FavoriteShelf qualifier.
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

    /**
     * Twenty-four collaborators are bound by name, and each is resolved by its parameter's
     * declared type. The result is registered as InfiniteScrollView, the declared return type.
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
            preferencesSettings = scope.get<AppSettings>().preferencesSettings(),
            shelfSortingUseCase = scope.get(),
            feedbackNotifier = scope.get(),
            navigationController = scope.get(),
            trackingContextRepository = scope.get(),
            lifecycleManager = scope.get(),
            abTestManager = scope.get(),
        )

    /**
     * The tracker's only input is an event notifier resolved by parameter type.
     */
    private fun provideShelfScrollTracker(scope: Scope, parameters: ParametersHolder): ShelfScrollTracker = ShelfScrollTracker(
        eventNotifier = scope.get()
    )

    /**
     * Each of the three named inputs is resolved by its parameter type.
     */
    private fun provideSuggestedPublishersViewModel(scope: Scope, parameters: ParametersHolder): SuggestedPublishersViewModel =
        SuggestedPublishersViewModel(
            suggestedPublishersUseCase = scope.get(),
            favoritesRepository = scope.get(),
            deeplinkStorage = scope.get(),
        )

    /**
     * Has the same shape as the scroll tracker: one event notifier, resolved by type.
     */
    private fun provideShelfClickTracker(scope: Scope, parameters: ParametersHolder): ShelfClickTracker = ShelfClickTracker(
        eventNotifier = scope.get(),
    )

    /**
     * The cacheProvider lambda captures the application context. PdfUtils can therefore ask for
     * cache files by name after this factory has returned.
     */
    private fun providePdfUtils(scope: Scope, parameters: ParametersHolder): PdfUtils {
        val context = scope.androidContext()
        return PdfUtils(
            context = context,
            httpClient = scope.get(),
            ioDispatcher = Dispatchers.IO,
            cacheProvider = { name -> createCacheFile(context, name) }
        )
    }

    /**
     * Only builds a path inside the app's cache directory and does not create a file. For example,
     * the name "doc.pdf" gives cacheDir/doc.pdf.
     */
    private fun createCacheFile(context: Context, name: String): File =
        File(context.cacheDir, name)

    /**
     * LinkHandler gets a PdfUtils from providePdfUtils, a new one on each lookup.
     */
    private fun provideLinkHandler(scope: Scope, parameters: ParametersHolder): LinkHandler =
        LinkHandler(
            pdfUtils = scope.get(),
        )

    /**
     * Each lookup builds a separate PdfUtils for the handler, alongside the custom tabs use case
     * and the navigation controller.
     */
    private fun providePdfLinkHandler(scope: Scope, parameters: ParametersHolder): PdfLinkHandler =
        PdfLinkHandler(
            openUrlInCustomTabsUseCase = scope.get(),
            pdfUtils = scope.get(),
            navController = scope.get(),
        )

    /**
     * The four offer trackers come from factories in declareDefinitions, each of which calls
     * UseCaseScopeProvider.provide() when it is built. toggleOfferClip comes from
     * createLinkRouter.
     */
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
            ioDispatcher = Dispatchers.IO,
            feedbackNotifier = scope.get(),
        )

    /**
     * The tracking settings are taken from AppSettings through getTrackingSettings() when the
     * callbacks are built. The other four inputs are resolved by parameter type.
     */
    private fun provideTrackingActivityCallbacks(scope: Scope, parameters: ParametersHolder): TrackingActivityCallbacks =
        TrackingActivityCallbacks(
            trackingEventNotifier = scope.get(),
            thirdPartyMarketingTracker = scope.get(),
            sessionManager = scope.get(),
            screenTrackingManager = scope.get(),
            trackingSettings = scope.get<AppSettings>().getTrackingSettings(),
        )

    /**
     * The tracker's single constructor argument is resolved by its type.
     */
    private fun provideShelfLoadedTracker(scope: Scope, parameters: ParametersHolder): ShelfLoadedTracker =
        ShelfLoadedTracker(scope.get())

    /**
     * Has the same shape as the loaded tracker: one input, resolved by type.
     */
    private fun provideShelfItemTracker(scope: Scope, parameters: ParametersHolder): ShelfItemTracker =
        ShelfItemTracker(scope.get())

    /**
     * The use case scope comes from UseCaseScopeProvider, not from the Koin scope, so
     * replacing a scope definition does not change the scope used here.
     */
    private fun provideFavoritesCountTracker(scope: Scope, parameters: ParametersHolder): FavoritesCountTracker =
        FavoritesCountTracker(
            trackingEventNotifier = scope.get(),
            observeSimpleFavoritesUseCase = scope.get(),
            useCaseScope = UseCaseScopeProvider.provide()
        )

    /**
     * The only input is the deeplink storage, resolved by type.
     */
    private fun provideAdjustDeeplinkChecker(scope: Scope, parameters: ParametersHolder): AdjustDeeplinkChecker =
        AdjustDeeplinkChecker(
            adjustDeeplinkStorage = scope.get()
        )

    /**
     * Ignores the scope and builds the wrapper with no inputs.
     */
    private fun provideAdjustSdkWrapper(scope: Scope, parameters: ParametersHolder): AdjustSdkWrapper =
        AdjustSdkWrapper()

    /**
     * The preferences section of AppSettings is read when the repository is built. The session id
     * source and the helper are resolved by constructor type.
     */
    private fun providePreferencesSyncRepository(scope: Scope, parameters: ParametersHolder): PreferencesSyncRepository =
        PreferencesSyncRepository(
            preferencesSettings = scope.get<AppSettings>().preferencesSettings(),
            sessionIdProvider = scope.get(),
            helper = scope.get(),
            trackingEventNotifier = scope.get(),
        )

    /**
     * priceFormatter resolves to the DefaultPriceFormatter that provideFormatter registers under
     * PriceFormatter.
     */
    private fun provideOfferDisplayStore(scope: Scope, parameters: ParametersHolder): OfferDisplayStore =
        OfferDisplayStore(
            context = scope.androidContext(),
            priceFormatter = scope.get<PriceFormatter>(),
            brochureRepository = scope.get(),
        )

    /**
     * Its one input is the event notifier.
     */
    private fun provideTrackingAdapter(scope: Scope, parameters: ParametersHolder): TrackingAdapter =
        TrackingAdapter(
            eventNotifier = scope.get()
        )

    /**
     * Has the same shape as TrackingAdapter: one event notifier, resolved by type.
     */
    private fun provideTrackingHelper(scope: Scope, parameters: ParametersHolder): TrackingHelper =
        TrackingHelper(
            eventNotifier = scope.get()
        )

    /**
     * Each of the six named inputs is resolved by its parameter type on every build.
     */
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
     * Registers DefaultPriceFormatter, imported as AndroidPriceFormatter, under the PriceFormatter
     * type. Its context is looked up as Context.
     */
    private fun provideFormatter(scope: Scope, parameters: ParametersHolder): PriceFormatter =
        AndroidPriceFormatter(
            context = scope.get<Context>()
        )

    /**
     * AppSettings is looked up twice, once for the session settings and once for the tracking
     * settings. A new SessionManager is built per lookup, while the ImageCacheImpl single keeps
     * the first one it receives.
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
     * sessionSettings is resolved from the scope by its parameter type rather than read from
     * AppSettings here. The dispatcher is fixed to Dispatchers.IO.
     */
    private fun provideSessionEventService(scope: Scope, parameters: ParametersHolder): SessionEventService =
        SessionEventService(
            eventTracker = scope.get(),
            sessionSettings = scope.get(),
            ioDispatcher = Dispatchers.IO,
        )

    /**
     * urlModifier is pinned to TrackingContextRepository, which provideTrackingContextRepository
     * serves with its Impl. The other inputs are resolved by parameter type.
     */
    private fun provideDeeplinkResolver(scope: Scope, parameters: ParametersHolder): DeeplinkResolver =
        DeeplinkResolver(
            appSettings = scope.get<AppSettings>(),
            applicationInfo = scope.get(),
            applicationConfig = scope.get(),
            reverseGeocodeUseCase = scope.get(),
            setManualUserLocationUseCase = scope.get(),
            urlModifier = scope.get<TrackingContextRepository>(),
            convertLegacyBrochureIdToBrochureIdUseCase = scope.get(),
            lastOpenedNotificationIdStorage = scope.get(),
        )

    /**
     * The view model receives the event notifier and the preferences section of AppSettings.
     */
    private fun provideJourneyViewModel(scope: Scope, parameters: ParametersHolder): JourneyViewModel =
        JourneyViewModel(
            eventNotifier = scope.get(),
            settings = scope.get<AppSettings>().preferencesSettings(),
        )

    /**
     * Each of the seven inputs is resolved by its parameter type, and appSettings is resolved as a
     * whole object.
     */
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

    /**
     * Its only input is the event notifier.
     */
    private fun providePreferencesTracker(scope: Scope, parameters: ParametersHolder): PreferencesTracker =
        PreferencesTracker(
            eventNotifier = scope.get()
        )

    /**
     * Registered under the TrackingContextRepository interface, so lookups for that type receive
     * this TrackingContextRepositoryImpl.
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

    /**
     * The coordinator receives JourneyRepository and JourneyHelper, both factories declared near
     * the end of declareDefinitions.
     */
    private fun provideJourneyCoordinator(scope: Scope, parameters: ParametersHolder): JourneyCoordinator =
        JourneyCoordinator(
            resourceProvider = scope.get(),
            journeyRepository = scope.get(),
            journeyHelper = scope.get(),
        )

    /**
     * The view model receives two inputs, each resolved by its parameter type.
     */
    private fun provideSettingsViewModel(scope: Scope, parameters: ParametersHolder): SettingsViewModel =
        SettingsViewModel(
            getPreferencesUseCase = scope.get(),
            eventTracker = scope.get(),
        )

    /**
     * The tracker's single input is resolved by its type.
     */
    private fun provideShelfImpressionTracker(scope: Scope, parameters: ParametersHolder): ShelfImpressionTracker =
        ShelfImpressionTracker(scope.get())

    /**
     * Each of the six named inputs is resolved by its parameter type.
     */
    private fun provideTopCategoriesViewModel(scope: Scope, parameters: ParametersHolder): TopCategoriesViewModel =
        TopCategoriesViewModel(
            topCategoriesRepository = scope.get(),
            deeplinkStorage = scope.get(),
            favoritesUseCase = scope.get(),
            addFavoriteUseCase = scope.get(),
            favoritesCountUseCase = scope.get(),
            favoritesRepository = scope.get(),
        )

    /**
     * The view model receives four inputs, including the feedback notifier, each resolved by its
     * parameter type.
     */
    private fun providePreferencesViewModel(scope: Scope, parameters: ParametersHolder): PreferencesViewModel =
        PreferencesViewModel(
            preferencesRepository = scope.get(),
            addFavoriteUseCase = scope.get(),
            analyticsHelper = scope.get(),
            feedbackNotifier = scope.get(),
        )

    /**
     * Implements NavigationModuleProvider's accessor by handing out the lazily built Module
     * instead of declaring the definitions again.
     */
    override fun getModule(): Module =
        lazyDependencies.value

    /**
     * Recomputed on every call. A new list and new navigation objects are built each time, and
     * BrochureNavigation and GetUserLocationUseCase are resolved again from the root scope.
     */
    override fun getNavigationItems(): List<NavigationRoutes> =
        GlobalContext.get().run {
            // BrochureNavigation is declared in this module; it must be in the root scope,
            // otherwise this getter throws.
            val brochureNavigation = scopeRegistry.rootScope.get<BrochureNavigation>()
            // Only BrochureNavigation comes from Koin, through the factory {
            // BrochureNavigation(get()) } definition. The other routes without arguments are
            // constructed directly, and the list order is the order in which they are written.
            listOf(
                CatalogNavigation(),
                HomeNavigation(),
                brochureNavigation,
                PrivacyNavigation(),
                ExternalGoogleMapsNavigation(scopeRegistry.rootScope.get<GetUserLocationUseCase>()),
                WebNavigation(),
                ReportWrongDataNavigation(),
                StoreFinderNavigation(),
                // Last: it answers the catalog web links that no route above answers
                SeoNavigation(scopeRegistry.rootScope.get<DeepLinkResolver>())
            )
        }

    /**
     * The companion's helpers are Scope extensions. Inside a definition lambda they use the
     * resolving scope as their implicit receiver, so the scope never has to be passed.
     */
    companion object {

        /**
         * NeighbourhoodRepository is a factory, so each config built here triggers a new
         * NeighbourhoodRepositoryImpl in addition to the four other lookups.
         */
        private fun Scope.createGetBrochureInterstitialConfig(params: ParametersHolder): GetBrochureInterstitialConfig {
            // Only the interstitial settings of that repository are passed on. The other four
            // arguments are resolved by constructor type.
            return GetBrochureInterstitialConfig(get(), get<NeighbourhoodRepository>().interstitialSettings(), get(), get(), get())
        }

        /**
         * The three arguments after the context are resolved by AppController's parameter types.
         */
        private fun Scope.createAppController(params: ParametersHolder): AppController {
            // The first argument is the scope's Android context, not resolved by type.
            return AppController(androidContext(), get(), get(), get())
        }

        /**
         * configSettings() is read from a NeighbourhoodRepositoryImpl that is built for this
         * lookup alone.
         */
        private fun Scope.createProvideConfigFromSettingsUseCase(params: ParametersHolder): ProvideConfigFromSettingsUseCase {
            return ProvideConfigFromSettingsUseCase(get<NeighbourhoodRepository>().configSettings())
        }

        /**
         * CacheConfigUseCase and ProvideConfigFromSettingsUseCase each take configSettings() from
         * a repository instance of their own.
         */
        private fun Scope.createCacheConfigUseCase(params: ParametersHolder): CacheConfigUseCase {
            return CacheConfigUseCase(get(), get<NeighbourhoodRepository>().configSettings())
        }

        private fun Scope.createFavoritesMessageHandler(params: ParametersHolder): FavoritesMessageHandler {
            // Dispatchers.IO is passed directly instead of being resolved from the container.
            return FavoritesMessageHandler(get(), get(), Dispatchers.IO)
        }

        /**
         * The handler's single input is resolved by its type.
         */
        private fun Scope.createMessageHandler(params: ParametersHolder): MessageHandler {
            return MessageHandler(get())
        }

        /**
         * Three inputs are resolved by constructor type, and Dispatchers.IO is fixed as the
         * fourth.
         */
        private fun Scope.createSettingsConfigProvider(params: ParametersHolder): SettingsConfigProvider {
            return SettingsConfigProvider(get(), get(), get(), Dispatchers.IO)
        }

        /**
         * The handler's single input is resolved by its type.
         */
        private fun Scope.createConfigMessageHandler(params: ParametersHolder): ConfigMessageHandler {
            return ConfigMessageHandler(get())
        }

        /**
         * The factory receives the whole NeighbourhoodRepository, not one of its settings
         * sections.
         */
        private fun Scope.createConfigFactory(params: ParametersHolder): ConfigFactory {
            return ConfigFactory(get<NeighbourhoodRepository>())
        }

        /**
         * The handler's single input is resolved by its type.
         */
        private fun Scope.createConfigHandler(params: ParametersHolder): ConfigHandler {
            return ConfigHandler(get())
        }

        /**
         * Ignores the scope and builds the provider from its no-argument constructor.
         */
        private fun Scope.createDefaultConfigProvider(params: ParametersHolder): DefaultConfigProvider {
            return DefaultConfigProvider()
        }

        /**
         * Lookups above ask for NeighbourhoodRepository, so the implementation is registered under
         * that interface type.
         */
        private fun Scope.createNeighbourhoodRepository(params: ParametersHolder): NeighbourhoodRepository {
            // The Impl's single dependency is resolved by its constructor type.
            return NeighbourhoodRepositoryImpl(get())
        }

        /**
         * The service's single input is resolved by its type.
         */
        private fun Scope.createNavigator(params: ParametersHolder): NavigationService {
            return NavigationService(get())
        }

        /**
         * brochure.BrochureViewModel is a different class from viewmodels.BrochureViewModel, which
         * declareDefinitions builds with named arguments.
         */
        private fun Scope.createBrochureViewModel(params: ParametersHolder): brochure.BrochureViewModel {
            return brochure.BrochureViewModel(get(), get())
        }

        /**
         * quamebex.BrochurePresenter is a different class from the
         * brochure.viewer.BrochurePresenter built in createScopedSession. JobFactory.create() runs
         * on every build.
         */
        private fun Scope.createBrochurePresenter(params: ParametersHolder): quamebex.BrochurePresenter {
            return quamebex.BrochurePresenter(get(), get(), get(), get(), JobFactory.create())
        }

        /**
         * All four inputs are resolved by DeeplinkViewModel's parameter types.
         */
        private fun Scope.createDeeplinkViewModel(params: ParametersHolder): DeeplinkViewModel {
            return DeeplinkViewModel(get(), get(), get(), get())
        }

        // The feature toggle is served by its default implementation.
        private fun Scope.provideFeatureToggle(params: ParametersHolder): FeatureToggle {
            // DefaultFeatureToggle is resolved by its concrete type, so this lookup throws unless
            // some definition serves that type.
            return get<DefaultFeatureToggle>()
        }

        /**
         * Koin's module { } runs its block at once, so declareDefinitions executes on every
         * createAppModule call. The lazy property limits this to the first getModule().
         */
        private fun createAppModule(appModule: AppModule): Module {
            return module { declareDefinitions(appModule, this) }
        }

        /**
         * Declares the definitions of this module, then registers every factory function of this
         * class under the type it returns.
         */
        private fun declareDefinitions(appModule: AppModule, module: Module) = with(module) {
            // viewmodels.HomeViewModel is a different class from the home.HomeViewModel built in
            // createHomeViewModel. This one takes only HomeRepository and reads no parameters.
            viewModel { viewmodels.HomeViewModel(get<HomeRepository>()) }

            // Requires a SearchArgs among the definition parameters, and parameters.get throws
            // when none is supplied. GlobalScope is passed as the last, positional argument, after
            // the named ones.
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
                    GlobalScope,
                )
            }

            // Receives three named inputs. Each ViewModelStore that asks for this view model gets
            // its own instance.
            viewModel {
                viewmodels.BrochureViewModel(
                    toggleShoppingListUseCase = get<ToggleAddItemToShoppingListUseCase>(),
                    feedbackNotifier = get<FeedbackNotifier>(),
                    navigationController = get<NavigationController>(),
                )
            }

            // The eight inputs include FavoritesCountTracker, whose factory takes its scope from
            // UseCaseScopeProvider.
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
                    GlobalScope,
                )
                // initialize() runs before Koin hands the view model out, so callers receive an
                // initialized instance. If it throws, the lookup fails and no instance is stored.
                catalogViewModel.initialize()
                catalogViewModel
            }

            // VisibilityViewModel has no inputs, and each ViewModelStore gets its own instance.
            viewModel {
                VisibilityViewModel()
            }

            // A single HomeTabsViewModel serves the whole container under HomeTabs. The
            // HomeFeedRepository alias lookups and the ScreenTrackingManager single both receive
            // this same object.
            single<HomeTabs> {
                HomeTabsViewModel(
                    homeSectionsProvider = get<HomeSectionsProvider>(),
                    cacheManager = get<CacheManager>()
                )
            }

            // HomeNavViewModel is the homev2 HomeViewModel. It receives the whole AppSettings, not
            // one settings section.
            viewModel {
                HomeNavViewModel(
                    get<CheckAppUpdateUseCase>(),
                    get<AppSettings>(),
                    get<UnreadBrochureBadge>(),
                    get<UserLocationChangeUseCase>(),
                )
            }

            // UnreadBrochureBadge is a factory, so each HomeNavViewModel receives a new badge.
            factory { UnreadBrochureBadge(get(), get()) }

            // One bus, so every listener hears the tour the home screen opened.
            single { TourNavigationEvents() }

            // The tracking helper's single input is resolved by its type.
            factory { TourTutorialScreensTracking(get()) }

            // LanguageResolver receives an AppConfig, which is rebuilt with a fresh language match
            // on every lookup.
            factory { LanguageResolver(get(), get<AppConfig>()) }
            // The setter's single input is resolved by its type.
            factory { LanguageSetter(get()) }

            // The ScreenTrackingManager binding is served by a ShoppingListStore. It holds the
            // processLifecycleOwner passed to AppModule for as long as this singleton lives.
            single<ScreenTrackingManager> {
                // cacheManager is resolved first but passed last. ShoppingListStore's arguments
                // follow its constructor order, not the order of these lookups.
                val cacheManager = get<CacheManager>()
                val trackingEventNotifier = get<TrackingEventNotifier>()
                val sectionNavigator = get<SectionNavigator>()
                // This is the HomeTabsViewModel single declared above.
                val homeTabs = get<HomeTabs>()
                val tabNavigator = get<TabNavigator>()
                val appStateProvider = get<AppStateProvider>()
                // The cast to ApplicationStateProviderImpl, an alias of app.AppLifecycleObserver,
                // throws ClassCastException if AppStateProvider is served by any other type.
                ShoppingListStore(
                    trackingEventNotifier,
                    sectionNavigator,
                    homeTabs,
                    tabNavigator,
                    appStateProvider as ApplicationStateProviderImpl,
                    appModule.processLifecycleOwner,
                    GlobalScope,
                    Dispatchers.IO,
                    cacheManager,
                )
            }

            // The use case receives the resource provider and the location source.
            factory { LocationUseCase(get<ResourceProvider>(), get<LocationProvider>()) }

            // PromotionUseCase receives the whole AppSettings and an AppConfig that is rebuilt for
            // each lookup.
            factory { PromotionUseCase(get<PromotionRepository>(), get<AppSettings>(), get<AppConfig>()) }

            // Bound to the BrochureRouter interface. The eight inputs go in by position, and the
            // last is a use case scope from UseCaseScopeProvider.provide().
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

            // One SectionState serves the container. DefaultSectionNavigator and DataSourceImpl
            // are singles built on it, so both hold the same object.
            single { SectionState() }

            // The four offer trackers share one shape: the offer lookup, the event notifier and a
            // use case scope obtained by calling UseCaseScopeProvider.provide() once per tracker.
            factory { OfferTapTracker(get<GetOfferUseCase>(), get<TrackingEventNotifier>(), UseCaseScopeProvider.provide()) }

            // OfferTracker reads the home section of AppSettings when it is built.
            factory { OfferTracker(get<AppSettings>().homeSettings(), get<GetUserRegionUseCase>(), get<TrackingEventNotifier>()) }

            factory { OfferLinkTracker(get<GetOfferUseCase>(), get<TrackingEventNotifier>(), UseCaseScopeProvider.provide()) }

            factory { PageScrollTracker(get<GetOfferUseCase>(), get<TrackingEventNotifier>(), UseCaseScopeProvider.provide()) }

            factory { OfferEnterTracker(get<GetOfferUseCase>(), get<TrackingEventNotifier>(), UseCaseScopeProvider.provide()) }

            // DealUseCase receives the home section of AppSettings and a DealRepository, which is
            // a factory declared near the end of declareDefinitions.
            factory { DealUseCase(get(), get<DealRepository>(), get<AppSettings>().homeSettings()) }

            // StoreListUseCase gets an IsInternalTrackingEnabledUseCase that is built anew from
            // the factory defined next.
            factory { StoreListUseCase(get<DeviceUtils>(), get<AppSettings>().homeSettings(), get<IsInternalTrackingEnabledUseCase>()) }
            // The use case is built over the tracking section of AppSettings. Each consumer, such
            // as the permissions snippet provider, gets a new instance.
            factory { IsInternalTrackingEnabledUseCase(get<AppSettings>().trackingSettings()) }
            // One NotificationIdHolder is shared by every TrackingPropertiesBuilder that
            // createCampaignRepository builds.
            single { NotificationIdHolder() }
            // The snippets TrackingPropertiesBuilder reads anew on every call.
            factory {
                // context and appInfo are captured once, when the provider is built. Only the
                // package lookup inside the lambda runs on each call.
                val context = androidContext()
                val appInfo = get<AppInfo>()
                AppSnippetProvider {
                    // getPackageInfo is called for the app's own package with flags 0. It throws
                    // PackageManager.NameNotFoundException only if that package cannot be found.
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    // PackageInfoCompat.getLongVersionCode returns longVersionCode on Android P
                    // and later and versionCode before that, so the snippet always carries a Long.
                    AppSnippet(context.packageName, appInfo.appVersion, androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(packageInfo))
                }
            }
            // Manufacturer, model and the LocaleProvider locale are read on each call, so a locale
            // change appears in the next snippet.
            factory { DeviceSnippetProvider { DeviceSnippet(android.os.Build.MANUFACTURER, android.os.Build.MODEL, app.locale.LocaleProvider.locale.toString()) } }
            factory {
                val context = androidContext()
                // getSystemService can return null, and activeNetwork can be null. Both paths end
                // in null capabilities, which leaves wifi and cellular false.
                NetworkSnippetProvider {
                    val connectivity = context.getSystemService(android.net.ConnectivityManager::class.java)
                    val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
                    val wifi = capabilities?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) == true
                    val cellular = capabilities?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) == true
                    // TelephonyManager can be absent on devices without telephony, and the carrier
                    // is then null.
                    val carrier = context.getSystemService(android.telephony.TelephonyManager::class.java)?.networkOperatorName
                    // For example, wifi and cellular together give the type "wifi" with both flags
                    // true, cellular alone gives "cellular", and neither gives "none". A blank
                    // operator name becomes null.
                    NetworkSnippet(if (wifi) "wifi" else if (cellular) "cellular" else "none", cellular, wifi, carrier?.takeIf { it.isNotBlank() })
                }
            }
            // These four lookups happen once, when the provider is built. The ids are read inside
            // the lambda on each call.
            factory {
                val appStartIdProvider = get<AppStartIdProvider>()
                val sessionStore = get<SessionStore>()
                val installationIdProvider = get<AppIdentityProvider>()
                val userSettings = get<UserSettings>()
                // No advertising id source is part of this build, so it stays empty (not allowed).
                SdkSnippetProvider {
                    // The installation id is read through AppIdentityProvider directly, not
                    // through createSingleDelegate's cast. A null session id or account id is sent
                    // as empty text rather than null.
                    UserSessionSnippet("", appStartIdProvider.appStartId, sessionStore.sessionId.orEmpty(), installationIdProvider.getInstallationId().value, userSettings.accountId.orEmpty())
                }
            }
            factory {
                val context = androidContext()
                // The places settings supply the manual-location flag, which is read on each call.
                val locationSettings = get<AppSettings>().placesSettings()
                val isTrackingEnabled = get<IsInternalTrackingEnabledUseCase>()
                PermissionsSnippetProvider {
                    // checkSelfPermission is compared with PERMISSION_GRANTED at call time, so
                    // revoking a permission changes the next snippet.
                    val granted = { permission: String -> androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED }
                    val fine = granted(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    val coarse = granted(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    // areNotificationsEnabled reports the app-wide switch. The state of each
                    // channel is reported separately in notificationOptIn.
                    val notifications = androidx.core.app.NotificationManagerCompat.from(context)
                    // The consent (CMP) SDK is not part of this build: the tracking setting is the consent.
                    val tracking = if (isTrackingEnabled()) 1 else 0
                    // For example, fine location granted gives locationOptIn 1 and
                    // locationAccuracy 2, coarse only gives 1 and 1, and neither gives 0 and 0.
                    // Each notification channel id maps to 1 unless its importance is
                    // IMPORTANCE_NONE.
                    PermissionsSettingSnippet(
                        locationOptIn = if (fine || coarse) 1 else 0,
                        locationOption = if (locationSettings.isManualLocation()) 1 else 0,
                        locationAccuracy = if (fine) 2 else if (coarse) 1 else 0,
                        pushOptIn = if (notifications.areNotificationsEnabled()) 1 else 0,
                        personalisationOptIn = tracking,
                        trackingOptIn = tracking,
                        notificationOptIn = notifications.notificationChannelsCompat.associate { it.id to if (it.importance != androidx.core.app.NotificationManagerCompat.IMPORTANCE_NONE) 1 else 0 },
                        adIdOptIn = null,
                        remarketing = emptyMap(),
                    )
                }
            }

            // CategoryUseCase receives the user region use case and the AbTestManager binding.
            factory { CategoryUseCase(get<GetUserRegionUseCase>(), get<AbTestManager>()) }

            // FavoritesUseCase and RetailerLoader take the same three inputs in the same order.
            factory { FavoritesUseCase(get<GetLastUserLocationUseCase>(), get(), get<OfferClickTracker>()) }

            factory { RetailerLoader(get<GetLastUserLocationUseCase>(), get(), get<OfferClickTracker>()) }

            // Bound to the SectionNavigator interface and built on the shared SectionState single.
            single<SectionNavigator> { DefaultSectionNavigator(get<SectionState>()) }

            // One HomeSectionsProvider serves the container, and the HomeTabs single receives it.
            single<HomeSectionsProvider> { HomeSectionsProvider() }

            // DataSourceImpl is bound as DataSource and holds the same SectionState as the
            // navigator.
            single<DataSource> { DataSourceImpl(get<SectionState>()) }

            // One TabNavigatorImpl serves TabNavigator, and the ScreenTrackingManager single
            // receives it.
            single<TabNavigator> { TabNavigatorImpl() }

            // The app's analytics client, as the preference handling reaches it
            factory<AnalyticsProvider> { get<Analytics>() as AnalyticsProvider }

            // A single, so the search and catalog view models share one handler. The
            // AnalyticsProvider it receives is resolved once, when the single is built, even
            // though AnalyticsProvider is a factory.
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

            // Built on the first lookup. It then keeps one SessionManager and one tracking
            // settings object for the life of the container.
            single<ImageCache> { ImageCacheImpl(get<CacheManager>(), get<AppSettings>().trackingSettings(), get<AppInfo>(), get<ImageTrackingConfig>(), get<SessionManager>(), get<IsInternalTrackingEnabledUseCase>()) }

            // RegionSelection receives an input resolved by type and the last-location use case.
            factory { RegionSelection(get(), get<GetLastUserLocationUseCase>()) }

            // ShelfSortingHelper wraps the shelf sorting use case, and BrochureRouterImpl resolves
            // it.
            factory { ShelfSortingHelper(get<GetShelfSortingUseCase>(), get()) }

            // Single instance of CoroutineContextProvider
            single<CoroutineContextProvider> { CoroutineContextProviderImpl() }

            // One cache of the suggested publishers near the user, for every caller
            single { SuggestedPublisherCache(get(), get(), get()) }
            // SuggestedPublishersUseCase is a factory, so it is built anew on each lookup, unlike
            // the single cache above.
            factory { SuggestedPublishersUseCase(get(), get()) }

            // The five inputs include InstallationIdProvider, which comes from
            // createSingleDelegate's cast, and an AppConfig rebuilt on each lookup.
            factory { SubscriptionUseCase(get<SubscriptionRepository>(), get<AppConfig>(), get<InstallationIdProvider>(), get<GetUserLocationUseCase>(), get<ValidityFormatter>()) }

            // The factories of this class, each registered under the type it returns.
            factory { params -> appModule.createAccountService(this, params) }
            // Each lambda forwards the resolving Scope (this) and its ParametersHolder to a method
            // of the captured AppModule. Koin infers the registered type from the method's return
            // type.
            factory { params -> appModule.createAddressRepository(this, params) }
            factory { params -> appModule.createAuthInteractor(this, params) }
            factory { params -> appModule.createCacheHolder(this, params) }
            factory { params -> appModule.createCampaignRepository(this, params) }
            factory { params -> appModule.createCatalogRepository(this, params) }
            factory { params -> appModule.createClockedRepository(this, params) }
            factory { params -> appModule.createConsentRepository(this, params) }
            factory { params -> appModule.createEmptyFactory(this, params) }
            factory { params -> appModule.createEmptyHelper(this, params) }
            factory { params -> appModule.createEmptyHelperAlt(this, params) }
            factory { params -> appModule.createEmptyMapper(this, params) }
            factory { params -> appModule.createEmptyStore(this, params) }
            factory { params -> appModule.createFeedGateway(this, params) }
            factory { params -> appModule.createFormattingUseCase(this, params) }
            factory { params -> appModule.createGridLayoutProvider(this, params) }
            factory { params -> appModule.createHomeInteractor(this, params) }
            factory { params -> appModule.createLocationRepository(this, params) }
            factory { params -> appModule.createStoresMapViewModel(this, params) }
            factory { params -> appModule.createNotificationRepository(this, params) }
            factory { params -> appModule.createOfferSyncUseCase(this, params) }
            factory { params -> appModule.createPreferencesRepository(this, params) }
            factory { params -> appModule.createProductViewModel(this, params) }
            factory { params -> appModule.createScopedSession(this, params) }
            // This forwarder alone among them carries a qualifier, so only named lookups reach
            // createSearchViewModel.
            factory(named("searchViewModelFromScope")) { params -> appModule.createSearchViewModel(this, params) }
            factory { params -> appModule.createSessionService(this, params) }
            factory { params -> appModule.createSettingsRepository(this, params) }
            // The InstallationIdProvider binding: every lookup of that type in the container runs
            // the cast.
            factory { params -> appModule.createSingleDelegate(this, params) }
            factory { params -> appModule.createTrackerRepository(this, params) }
            factory { params -> appModule.createTrackingService(this, params) }
            factory { params -> appModule.createBrochureViewModelDeps(this, params) }
            factory { params -> appModule.createBrochureRepository(this, params) }
            factory { params -> appModule.createBrochureListUseCase(this, params) }
            // AppInfo is rebuilt on each lookup, so TrackingPropertiesBuilder and
            // AppSnippetProvider each receive their own.
            factory { params -> appModule.createAppInfo(this, params) }
            factory { params -> appModule.createNearbyBrochuresViewModel(this, params) }
            factory { params -> appModule.createBrochurePreviewSelector(this, params) }
            factory { params -> appModule.createHomeViewModel(this, params) }
            factory { params -> appModule.createPackageChecker(this, params) }
            factory { params -> appModule.createSearchUseCase(this, params) }
            // The AppConfig definition. Every consumer triggers new resource reads and a new
            // language match.
            factory { params -> appModule.createDefaultConfig(this, params) }
            // The Analytics definition that the AnalyticsProvider cast depends on.
            factory { params -> appModule.createTracker(this, params) }
            factory { params -> appModule.createFilterUseCase(this, params) }
            factory { params -> appModule.createShortcutHandler(this, params) }
            factory { params -> appModule.createAdvisor(this, params) }
            factory { params -> appModule.createSortUseCase(this, params) }
            factory { params -> appModule.createSession(this, params) }
            // Resolving this runs the unchecked FeatureFlagResolver cast inside createInteractor.
            factory { params -> appModule.createInteractor(this, params) }
            factory { params -> appModule.createRepository(this, params) }
            factory { params -> appModule.createCombinedSource(this, params) }
            factory { params -> appModule.createDataSource(this, params) }
            factory { params -> appModule.createStore(this, params) }
            factory { params -> appModule.createMainViewModel(this, params) }
            factory { params -> appModule.createCardFactory(this, params) }
            factory { params -> appModule.createCoordinator(this, params) }
            factory { params -> appModule.createScreenDependencies(this, params) }
            factory { params -> appModule.createSaveViewModel(this, params) }
            factory { params -> appModule.createLinkRouter(this, params) }
            factory { params -> appModule.createDetailViewModel(this, params) }
            factory { params -> appModule.createTextProvider(this, params) }
            factory { params -> appModule.createMapper(this, params) }
            factory { params -> appModule.createFavoritesViewModel(this, params) }
            factory { params -> appModule.createHistoryTracker(this, params) }
            factory { params -> appModule.createBuilder(this, params) }
            // Requires the ShelfStore single under ShelfId.FavoriteShelf, which is declared
            // further down.
            factory { params -> appModule.createCartViewModel(this, params) }
            factory { params -> appModule.provideMainViewModel(this, params) }
            factory { params -> appModule.provideShelfScrollTracker(this, params) }
            factory { params -> appModule.provideSuggestedPublishersViewModel(this, params) }
            factory { params -> appModule.provideShelfClickTracker(this, params) }
            factory { params -> appModule.providePdfUtils(this, params) }
            factory { params -> appModule.provideLinkHandler(this, params) }
            factory { params -> appModule.providePdfLinkHandler(this, params) }
            // The use case receives the application context, and PdfLinkHandler resolves it by
            // type.
            factory { OpenUrlInCustomTabsUseCase(androidContext()) }
            factory { ScriptProvider() }
            // The app.deeplink2 DeepLinkResolver is the type that getNavigationItems passes to
            // SeoNavigation. It is a different class from the DeeplinkResolver built by
            // provideDeeplinkResolver.
            factory { DeepLinkResolver(get(), get()) }
            factory { ConvertLegacyBrochureIdToBrochureIdUseCase(get(), get()) }
            factory { GetOfferPageInBrochureUseCase(get()) }
            // A factory, so each getNavigationItems call receives a new BrochureNavigation.
            factory { BrochureNavigation(get()) }
            factory { params -> appModule.provideOfferDetailViewModel(this, params) }
            factory { params -> appModule.provideTrackingActivityCallbacks(this, params) }
            factory { params -> appModule.provideShelfLoadedTracker(this, params) }
            factory { params -> appModule.provideShelfItemTracker(this, params) }
            factory { params -> appModule.provideFavoritesCountTracker(this, params) }
            factory { params -> appModule.provideAdjustDeeplinkChecker(this, params) }
            factory { params -> appModule.provideAdjustSdkWrapper(this, params) }
            factory { params -> appModule.providePreferencesSyncRepository(this, params) }
            factory { params -> appModule.provideOfferDisplayStore(this, params) }
            factory { params -> appModule.provideTrackingAdapter(this, params) }
            factory { params -> appModule.provideTrackingHelper(this, params) }
            factory { params -> appModule.provideFavoritesStateBuilder(this, params) }
            // The PriceFormatter definition, used by OfferDisplayStore and
            // createFormattingUseCase.
            factory { params -> appModule.provideFormatter(this, params) }
            factory { params -> appModule.provideSessionManager(this, params) }
            factory { params -> appModule.provideSessionEventService(this, params) }
            factory { params -> appModule.provideDeeplinkResolver(this, params) }
            factory { params -> appModule.provideJourneyViewModel(this, params) }
            factory { params -> appModule.provideJourneyLoader(this, params) }
            factory { params -> appModule.providePreferencesTracker(this, params) }
            factory { params -> appModule.provideTrackingContextRepository(this, params) }
            factory { params -> appModule.provideJourneyCoordinator(this, params) }
            factory { params -> appModule.provideSettingsViewModel(this, params) }
            factory { params -> appModule.provideShelfImpressionTracker(this, params) }
            factory { params -> appModule.provideTopCategoriesViewModel(this, params) }
            factory { params -> appModule.providePreferencesViewModel(this, params) }
            // From here on, the lambdas call the companion's Scope extensions, with the definition
            // scope as their implicit receiver.
            factory { params -> createGetBrochureInterstitialConfig(params) }
            factory { params -> createAppController(params) }
            factory { params -> createProvideConfigFromSettingsUseCase(params) }
            factory { params -> createCacheConfigUseCase(params) }
            factory { params -> createFavoritesMessageHandler(params) }
            factory { params -> createMessageHandler(params) }
            factory { params -> createSettingsConfigProvider(params) }
            factory { params -> createConfigMessageHandler(params) }
            factory { params -> createConfigFactory(params) }
            factory { params -> createConfigHandler(params) }
            factory { params -> createDefaultConfigProvider(params) }
            // A factory, so each NeighbourhoodRepository lookup builds a new Impl.
            factory { params -> createNeighbourhoodRepository(params) }
            factory { params -> createNavigator(params) }
            factory { params -> createBrochureViewModel(params) }
            factory { params -> createBrochurePresenter(params) }
            factory { params -> createDeeplinkViewModel(params) }
            // The FeatureToggle definition, which forwards to the DefaultFeatureToggle lookup.
            factory { params -> provideFeatureToggle(params) }

            // Stories: the shelf feed fills StoryRepository; the viewer reads a story from it and
            // remembers the snippets seen.
            single { StoryRepository() }
            // SeenSnippetStore is a single bound to the application context, so one store holds
            // the seen-snippet state.
            single { SeenSnippetStore(androidContext()) }
            // StoryUseCase reads from the single StoryRepository, through the one input it
            // resolves.
            factory { StoryUseCase(get()) }
            factory { MarkSnippetSeenUseCase(get()) }
            factory { StoriesTracker(get()) }
            // The three handlers are built inline on each view model creation, and the tracking
            // handler takes two lookups.
            viewModel { app.stories.StoriesViewModel(stories.StoryFetchHandler(get()), stories.SnippetSeenHandler(get()), stories.StoryTrackingHandler(get(), get())) }
            // TopicShelfViewModel receives two inputs resolved by type, one per ViewModelStore.
            viewModel { viewmodel.TopicShelfViewModel(get(), get()) }
            factory { topicdata.TopicShelfRepository(get()) }
            factory { topicdata.ImpressionEventTracker(get()) }
            // NearbyBrochureFetcher is a factory, so each NearbyBrochuresViewModel receives its
            // own.
            factory { NearbyBrochureFetcher(get(), get()) }

            // Widgets: the brochure list widget reads its rows from the widget brochures cache.
            single { WidgetBrochuresDatabase.create(androidContext()) }
            // Each DAO lookup goes through the single database, so every DAO comes from the same
            // WidgetBrochuresDatabase instance.
            factory { get<WidgetBrochuresDatabase>().widgetBrochureDao() }

            // The types the factories above ask for that no other definition provides.
            factory { RecentBrochuresRepository() }
            factory { MainRepository() }
            factory { DeepLinkRouter() }
            factory { ShoppingListItemsProvider() }
            factory { OfferPriceProvider() }
            factory { ShelfFilterUseCase() }
            factory { ShelfSortUseCase() }
            factory { GetShelfItemsUseCase() }
            factory { ObserveShelfItemsUseCase() }
            // A single under the FavoriteShelf qualifier, so every FavoriteShelfViewModel shares
            // this ShelfStore. An unqualified ShelfStore lookup does not reach it.
            single(named(ShelfId.FavoriteShelf)) { ShelfStore() }
            factory { LocalStorage() }
            factory { SubscriptionRepository() }
            factory { PartnerTracker() }
            factory { GetDeviceIdUseCase() }
            factory { GetUserRegionUseCase() }
            // UserStateProvider is a single, shared by the search and catalog view models and by
            // PreferenceChangeHandlerImpl.
            single { UserStateProvider() }
            // StoreRepository is the alias of storeusecases.GetStoreUseCase.
            factory { StoreRepository(get()) }
            // Registers whatever getSessionSettings() returns under its return type, read again
            // from AppSettings on each lookup.
            factory { get<AppSettings>().getSessionSettings() }
            factory { BrochureTab() }
            // ConsentUseCase receives two inputs resolved by type, and PreferenceChangeHandlerImpl
            // receives it once.
            factory { ConsentUseCase(get(), get()) }
            // TrackingConsentProvider is built per lookup, and TrackerDispatcher receives it by
            // class.
            factory { TrackingConsentProvider(get()) }
            factory { ConsentChecker(get()) }
            factory { JourneyRepository() }
            factory { JourneyHelper() }
            factory { ImageTrackingConfig() }
            factory { SortFavoritesUseCase() }
            factory { SaveOfferClipUseCase() }
            factory { GetOfferClipUseCase() }
            factory { RemoveOfferClipUseCase() }
            factory { ArchiveOfferClipUseCase() }
            // A new state on each lookup, so every BrochureViewModelDeps gets its own
            // BrochureViewModelState.
            factory { BrochureViewModelState() }
            // A new ClippingRepository on each lookup, and BrochureViewModelDeps receives it by
            // type.
            factory { ClippingRepository() }
            factory { ClipContentFilter() }
            factory { SearchBrochureUseCase() }
            factory { HomeRepository() }
            factory { ImageUriProvider() }
            factory { ConfigRepository() }
            factory { NotificationSettings() }
            factory { DealRepository() }
            factory { RequestNotificationPermissionUseCase() }
            factory { PromotionRepository() }
            factory { LinkProcessor() }
            factory { AnimationSelector() }

            // Bound under the AppUpdateRepository interface, so lookups for that type receive the
            // Impl.
            factory<AppUpdateRepository> { AppUpdateRepositoryImpl(get()) }
            factory { GetAppUpdateUseCase(get(), get()) }
            // CheckAppUpdateUseCase is built per lookup, and HomeNavViewModel receives it.
            factory { CheckAppUpdateUseCase(get(), get()) }

            // Related brochure previews for BrochurePreviewSelector.
            factory { BrochureProvider(get(), get()) }
        }
    }
}
