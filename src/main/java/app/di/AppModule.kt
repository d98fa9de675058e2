package app.di

import Ih.e_2
import androidx.lifecycle.Q_2
import api.config.ApiConfigurationProvider
import app.brochure6.BrochureProvider
import app.brochure6.GetBrochurePageUseCase
import app.brochure6.GetBrochureUseCase
import app.brochure6.GetCompleteBrochureUseCase
import app.brochure6.NearbyBrochureFetcher
import app.brochure6.SearchBrochureUseCase
import app.brochure6.SimilarAroundBrochuresUseCase
import app.preferences2.OrientationModeProvider
import app.preferences2.StoresInAreaLoader
import app.tracking.NotificationIdHolder
import app.tracking3.ApiUrlMatcher
import app.tracking3.BrochureResultLoader
import app.tracking3.BrochureStreamer
import app.tracking3.BrochureUrlBuilder
import app.tracking3.CoverBrochureLoader
import app.tracking3.TrackingOverrideScriptBuilder
import app.tracking3.TrackingPropertiesBuilder
import appinfo.AppInfoFactory
import application.AppConfig
import application.AppInfo
import application.AppStateProvider
import appsettings.AppSettings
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
import cache.CacheHolder
import clippings.ClippingRepository
import com.taltatia.model.formatting.PriceFormatter
import com.taltatia.navigation.NavigationController
import consent.ConsentChecker
import coremodule.NavigationModuleProvider
import coroutines.CoroutineContextProvider
import coroutines.JobFactory
import defaults.EmptyFactory
import defaults.EmptyHelper
import defaults.EmptyHelperAlt
import defaults.EmptyMapper
import device.DeviceUtils
import events.TrackingEventNotifier
import favorites.usecase.IsFavoriteUseCase
import favorites.usecase.ObserveFavoriteUseCase
import favorites.usecase.ToggleFavoriteUseCase
import feedback.FeedbackNotifier
import home.BrochurePreviewSelector
import home.HomeViewModel
import homefeed.HomeFeedRepository
import identity.InstallationIdProvider
import installation.AppIdentityProvider
import location.GetDistanceToLocationUseCase
import location.GetLastUserLocationUseCase
import location.GetUserLocationUseCase
import nearby.NearbyBrochuresViewModel
import notifications.ConsentRepository
import notifications.NotificationRepository
import notificationsettings.NotificationSettings
import offer.detail.OfferDetailsUseCase
import offers.GetOfferUseCase
import offers.OfferDetailRepository
import offers.OfferRepository
import offerstate.OfferStateProvider
import openinghours.FormatRegularHoursUseCase
import openinghours.FormatSpecialHoursUseCase
import pages.PageRepository
import preferences.PreferencesRepository
import resources.ResourceProvider
import search.SearchViewModel
import serialization.JsonSerializer
import share.ShowShareUseCase
import shelf.GetShelfSortingUseCase
import shelf.ShelfRepository
import shoppinglist.AddShoppingListItemByModelUseCase
import shoppinglist.DeleteOfferItemUseCase
import shoppinglist.GetClippingsForBrochureUseCase
import shoppinglist.OfferPriceProvider
import shoppinglist.PositionDto
import shoppinglist.ToggleAddItemToShoppingListUseCase
import similar.IsSimilarAroundEnabledUseCase
import snippets.AppSnippetProvider
import snippets.DeviceSnippetProvider
import snippets.NetworkSnippetProvider
import snippets.PermissionsSnippetProvider
import snippets.SdkSnippetProvider
import stores.GetStoresInAreaUseCase
import stores.StoreRepository
import stores.map.StoreMapper
import stores.map.StoresMapViewModel
import stubs.EmptyStore
import theme.OpenColor
import trackingconfig.IsInternalTrackingEnabledUseCase
import urls.UrlResolver
import urls.UrlResolverImpl
import validity.ValidityFormatter
import java.time.Clock

/**
 * Every factory has the same (scope, parameters) shape, but only createHomeViewModel reads
 * parameters. The others build from scope alone or take no inputs at all.
 */
internal class AppModule(
    private val processLifecycleOwner: Q_2
) : NavigationModuleProvider {

    /**
     * Kotlin's lazy with no mode argument is synchronized, so createAppModule(this) runs on the
     * first read of value and later reads reuse the result. If createAppModule throws, nothing is
     * cached and the next read runs it again.
     */
    private val lazyDependencies = lazy { createAppModule(this) }

    private fun createAccountService(scope: bi.b_2, parameters: Yh.a_2): ApiUrlMatcher {
        return ApiUrlMatcher(
            scope.g(
                ApiConfigurationProvider::class,
                null,
                null
            )
        )
    }

    /**
     * Takes the same two inputs as createLocationRepository, but builds CoverBrochureLoader
     * instead of BrochureResultLoader.
     */
    private fun createAddressRepository(scope: bi.b_2, parameters: Yh.a_2): CoverBrochureLoader {
        return CoverBrochureLoader(
            scope.g(
                BrochurePreviewSelector::class,
                null,
                null
            ),
            scope.g(
                ValidityFormatter::class,
                null,
                null
            )
        )
    }

    /**
     * Declared as UrlResolver but builds UrlResolverImpl, so callers see only the interface's
     * members.
     */
    private fun createAuthInteractor(scope: bi.b_2, parameters: Yh.a_2): UrlResolver {
        return UrlResolverImpl(
            scope.g(
                InstallationIdProvider::class,
                null,
                null
            ),
            scope.g(
                GetLastUserLocationUseCase::class,
                null,
                null
            )
        )
    }

    private fun createCacheHolder(scope: bi.b_2, parameters: Yh.a_2): CacheHolder {
        return CacheHolder()
    }

    /**
     * The nine inputs are passed by position into TrackingPropertiesBuilder. Several share the
     * snippet-provider shape, so keep their order in step with the constructor.
     */
    private fun createCampaignRepository(scope: bi.b_2, parameters: Yh.a_2): TrackingPropertiesBuilder {
        return TrackingPropertiesBuilder(
            scope.g(
                AppInfo::class,
                null,
                null
            ),
            scope.g(AppSnippetProvider::class, null, null),
            scope.g(
                DeviceSnippetProvider::class,
                null,
                null
            ),
            scope.g(NetworkSnippetProvider::class, null, null),
            scope.g(
                AppStateProvider::class,
                null,
                null
            ),
            scope.g(SdkSnippetProvider::class, null, null),
            scope.g(IsInternalTrackingEnabledUseCase::class, null, null),
            scope.g(PermissionsSnippetProvider::class, null, null),
            scope.g(NotificationIdHolder::class, null, null)
        )
    }

    private fun createCatalogRepository(scope: bi.b_2, parameters: Yh.a_2): BrochureStreamer {
        return BrochureStreamer(
            scope.g(
                GetBrochureUseCase::class,
                null,
                null
            ),
            scope.g(
                QuameBexSharedHelper::class,
                null,
                null
            ),
            scope.g(
                ObserveFavoriteUseCase::class,
                null,
                null
            )
        )
    }

    /**
     * StoreBrochureResolver also needs StoreMapper, so it depends on the same clock and formatting
     * inputs.
     */
    private fun createClockedRepository(scope: bi.b_2, parameters: Yh.a_2): StoreBrochureResolver {
        return StoreBrochureResolver(
            scope.g(
                StoreRepository::class,
                null,
                null
            ),
            scope.g(
                StoreMapper::class,
                null,
                null
            ),
            scope.g(
                GetStoresInAreaUseCase::class,
                null,
                null
            ),
            scope.g(
                GetUserLocationUseCase::class,
                null,
                null
            ),
            scope.g(
                AppConfig::class,
                null,
                null
            )
        )
    }

    private fun createConsentRepository(scope: bi.b_2, parameters: Yh.a_2): ConsentRepository {
        return ConsentRepository(
            scope.g(
                InstallationIdProvider::class,
                null,
                null
            )
        )
    }

    private fun createEmptyFactory(scope: bi.b_2, parameters: Yh.a_2): EmptyFactory {
        return EmptyFactory()
    }

    private fun createEmptyHelper(scope: bi.b_2, parameters: Yh.a_2): EmptyHelper {
        return EmptyHelper()
    }

    private fun createEmptyHelperAlt(scope: bi.b_2, parameters: Yh.a_2): EmptyHelperAlt {
        return EmptyHelperAlt()
    }

    private fun createEmptyMapper(scope: bi.b_2, parameters: Yh.a_2): EmptyMapper {
        return EmptyMapper()
    }

    private fun createEmptyStore(scope: bi.b_2, parameters: Yh.a_2): EmptyStore {
        return EmptyStore()
    }

    private fun createFeedGateway(scope: bi.b_2, parameters: Yh.a_2): NextBrochurePositionChecker {
        return NextBrochurePositionChecker(
            scope.g(
                BrochurePreviewSelector::class,
                null,
                null
            )
        )
    }

    private fun createFormattingUseCase(scope: bi.b_2, parameters: Yh.a_2): com.taltatia.kaufda.searchresults.viewmodel.delegate.FormattingUseCase {
        return com.taltatia.kaufda.searchresults.viewmodel.delegate.FormattingUseCase(
            scope.g(
                OfferDetailRepository::class,
                null,
                null
            ),
            scope.g(OfferPriceProvider::class, null, null),
            scope.g(PriceFormatter::class, null, null),
            ah.h0_2.b()
        )
    }

    /**
     * The per-row maximum is read from an integer resource each time this factory runs, so it
     * follows whichever resource qualifiers match the configuration at that moment.
     */
    private fun createGridLayoutProvider(scope: bi.b_2, parameters: Yh.a_2): com.taltatia.kaufda.mybrochures.grid.GridLayoutProvider {
        return com.taltatia.kaufda.mybrochures.grid.GridLayoutProvider(
                scope.g(
                    ValidityFormatter::class,
                    null,
                    null
                ),
                e_2.b(scope).resources.getInteger(R.integer.max_items_per_row)
            )
    }

    /**
     * Clock.systemDefaultZone() takes the system default time zone as it is when this factory
     * runs. A later change of the device zone is not seen by a StoreMapper built earlier.
     */
    private fun createHomeInteractor(scope: bi.b_2, parameters: Yh.a_2): StoreMapper {
        return StoreMapper(
            scope.g(
                GetDistanceToLocationUseCase::class,
                null,
                null
            ),
            scope.g(
                ResourceProvider::class,
                null,
                null
            ),
            scope.g(
                FormatRegularHoursUseCase::class,
                null,
                null
            ),
            scope.g(
                FormatSpecialHoursUseCase::class,
                null,
                null
            ),
            Clock.systemDefaultZone(),
            scope.g(
                OpenColor::class,
                null,
                null
            )
        )
    }

    private fun createLocationRepository(scope: bi.b_2, parameters: Yh.a_2): BrochureResultLoader {
        return BrochureResultLoader(
            scope.g(
                BrochurePreviewSelector::class,
                null,
                null
            ),
            scope.g(
                ValidityFormatter::class,
                null,
                null
            )
        )
    }

    /**
     * StoreMapper here is the type createHomeInteractor builds with a system-zone clock.
     */
    private fun createMainViewModel(scope: bi.b_2, parameters: Yh.a_2): StoresMapViewModel {
        return StoresMapViewModel(
            scope.g(
                StoresInAreaLoader::class,
                null,
                null
            ),
            scope.g(
                GetBrochureUseCase::class,
                null,
                null
            ),
            scope.g(
                GetLastUserLocationUseCase::class,
                null,
                null
            ),
            scope.g(
                StoreMapper::class,
                null,
                null
            ),
            scope.g(
                NavigationController::class,
                null,
                null
            )
        )
    }

    private fun createNotificationRepository(scope: bi.b_2, parameters: Yh.a_2): NotificationRepository {
        return NotificationRepository(
            scope.g(
                NotificationSettings::class,
                null,
                null
            ),
            scope.g(IsInternalTrackingEnabledUseCase::class, null, null)
        )
    }

    /**
     * Nine arguments are passed by position, and the last two are built here rather than resolved.
     * JobFactory.create() is called once for each OfferDetailsUseCase created.
     */
    private fun createOfferSyncUseCase(scope: bi.b_2, parameters: Yh.a_2): OfferDetailsUseCase {
        return OfferDetailsUseCase(
            scope.g(
                GetOfferUseCase::class,
                null,
                null
            ),
            scope.g(PositionDto::class, null, null),
            scope.g(
                GetBrochureUseCase::class,
                null,
                null
            ),
            scope.g(
                OfferStateProvider::class,
                null,
                null
            ),
            scope.g(GetStoresInAreaUseCase::class, null, null),
            scope.g(StoreMapper::class, null, null),
            scope.g(AppConfig::class, null, null),
            JobFactory.create(),
            ah.h0_2.b()
        )
    }

    private fun createPreferencesRepository(scope: bi.b_2, parameters: Yh.a_2): PreferencesRepository {
        // PreferencesRepository receives the settings object from AppSettings, not AppSettings
        // itself. JobFactory.create() is called again on every run of this factory.
        return PreferencesRepository(
            scope.g<AppSettings>(
                AppSettings::class,
                null,
                null
            ).getPreferencesSettings(),
            ah.S_2.i(
                JobFactory.create(),
                ah.h0_2.b()
            )
        )
    }

    /**
     * The FormattingUseCase input is the type createFormattingUseCase returns. CacheHolder can
     * come from either factory that returns a CacheHolder, depending on how they are registered.
     */
    private fun createProductViewModel(scope: bi.b_2, parameters: Yh.a_2): com.taltatia.kaufda.mybrochures.storedetails.viewmodel.ProductViewModel {
        return com.taltatia.kaufda.mybrochures.storedetails.viewmodel.ProductViewModel(
                scope.g(
                    com.taltatia.kaufda.searchresults.viewmodel.delegate.FormattingUseCase::class,
                    null,
                    null
                ),
                scope.g(
                    GetBrochureUseCase::class,
                    null,
                    null
                ),
                scope.g(
                    ToggleAddItemToShoppingListUseCase::class,
                    null,
                    null
                ),
                scope.g(
                    FeedbackNotifier::class,
                    null,
                    null
                ),
                scope.g(
                    CacheHolder::class,
                    null,
                    null
                ),
                scope.g(
                    OrientationModeProvider::class,
                    null,
                    null
                )
            )
    }

    private fun createScopedSession(scope: bi.b_2, parameters: Yh.a_2): BrochureScreenPresenter {
        // Dependencies are resolved in this order before the presenter is built
        val coroutineContextProvider: CoroutineContextProvider = scope.g(CoroutineContextProvider::class, null, null)
        val orientationModeProvider: OrientationModeProvider = scope.g(OrientationModeProvider::class, null, null)
        val getLastUserLocationUseCase: GetLastUserLocationUseCase = scope.g(GetLastUserLocationUseCase::class, null, null)
        val getShelfSortingUseCase: GetShelfSortingUseCase = scope.g(GetShelfSortingUseCase::class, null, null)
        val brochureRepository: BrochureRepository = scope.g(BrochureRepository::class, null, null)
        // The presenter gets the preferences settings taken from AppSettings, the same accessor
        // createPreferencesRepository uses, not AppSettings itself.
        val settings = scope.g<AppSettings>(AppSettings::class, null, null).getPreferencesSettings()
        val quameBexSharedHelper: QuameBexSharedHelper = scope.g(QuameBexSharedHelper::class, null, null)
        val trackingEventNotifier: TrackingEventNotifier = scope.g(TrackingEventNotifier::class, null, null)
        val showShareUseCase: ShowShareUseCase = scope.g(ShowShareUseCase::class, null, null)
        val resourceProvider: ResourceProvider = scope.g(ResourceProvider::class, null, null)
        val storeBrochureResolver: StoreBrochureResolver = scope.g(StoreBrochureResolver::class, null, null)
        val isSimilarAroundEnabledUseCase: IsSimilarAroundEnabledUseCase = scope.g(IsSimilarAroundEnabledUseCase::class, null, null)
        val similarAroundBrochuresUseCase: SimilarAroundBrochuresUseCase = scope.g(SimilarAroundBrochuresUseCase::class, null, null)
        // The arguments go in the constructor's order, which differs from the order the locals are
        // resolved above. Reordering the locals changes only the resolution order, not this call.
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

    private fun createSearchViewModel(scope: bi.b_2, parameters: Yh.a_2): SearchViewModel {
        return SearchViewModel(
            scope.g(
                SearchBrochureUseCase::class,
                null,
                null
            ),
            scope.g(
                GetBrochureUseCase::class,
                null,
                null
            ),
            scope.g(
                ValidityFormatter::class,
                null,
                null
            )
        )
    }

    /**
     * The first argument is built directly from scope rather than looked up by class. The same
     * expression feeds AppInfoFactory and the grid row limit.
     */
    private fun createSessionService(scope: bi.b_2, parameters: Yh.a_2): BrochureUrlBuilder {
        return BrochureUrlBuilder(
            e_2.b(scope),
            scope.g(ApiConfigurationProvider::class, null, null),
            scope.g(InstallationIdProvider::class, null, null)
        )
    }

    private fun createSettingsRepository(scope: bi.b_2, parameters: Yh.a_2): CacheHolder {
        return CacheHolder()
    }

    private fun createSingleDelegate(scope: bi.b_2, parameters: Yh.a_2): InstallationIdProvider {
        // No new object is built here: the InstallationIdProvider handed out is whatever was
        // resolved for AppIdentityProvider. The cast throws ClassCastException if that object does
        // not implement InstallationIdProvider.
        return scope.g(AppIdentityProvider::class, null, null) as InstallationIdProvider
    }

    /**
     * The TrackingPropertiesBuilder input is the type createCampaignRepository returns, so that
     * factory's inputs are also needed to build this one.
     */
    private fun createTrackerRepository(scope: bi.b_2, parameters: Yh.a_2): TrackingOverrideScriptBuilder {
        return TrackingOverrideScriptBuilder(
            scope.g(JsonSerializer::class, null, null),
            scope.g(
                TrackingPropertiesBuilder::class,
                null,
                null
            )
        )
    }

    /**
     * Depends on BrochureResultLoader, the type createLocationRepository returns, which in turn
     * needs BrochurePreviewSelector.
     */
    private fun createTrackingService(scope: bi.b_2, parameters: Yh.a_2): NextBrochureFetcher {
        return NextBrochureFetcher(
            scope.g(
                BrochureResultLoader::class,
                null,
                null
            )
        )
    }

    /**
     * This passes ah.h0_2.a(), while the FormattingUseCase and OfferDetailsUseCase factories pass
     * ah.h0_2.b(). Keep each call as it is when moving arguments between factories.
     */
    private fun createBrochureViewModelDeps(scope: bi.b_2, parameters: Yh.a_2): BrochureViewModelDeps {
        return BrochureViewModelDeps(
            scope.g(ResourceProvider::class, null, null),
            scope.g(AppInfo::class, null, null),
            scope.g(PageRepository::class, null, null),
            scope.g(GetUserLocationUseCase::class, null, null),
            scope.g(com.taltatia.kaufda.mybrochures.grid.GridLayoutProvider::class, null, null),
            scope.g(OfferRepository::class, null, null),
            scope.g(BrochureViewModelState::class, null, null),
            scope.g(ShelfRepository::class, null, null),
            scope.g(ClippingRepository::class, null, null),
            scope.g(DeviceUtils::class, null, null),
            scope.g(ConsentChecker::class, null, null),
            ah.h0_2.a()
        )
    }

    /**
     * The declared type is the BrochureRepository interface, and createScopedSession asks for that
     * interface. Changing the return type to the implementation would change what that lookup has
     * to match. JobFactory.create() is called on each run.
     */
    private fun createBrochureRepository(scope: bi.b_2, parameters: Yh.a_2): BrochureRepository {
        return BrochureRepositoryImpl(
            scope.g(GetBrochurePageUseCase::class, null, null),
            scope.g(GetBrochureUseCase::class, null, null),
            scope.g(GetCompleteBrochureUseCase::class, null, null),
            scope.g(AddShoppingListItemByModelUseCase::class, null, null),
            scope.g(GetClippingsForBrochureUseCase::class, null, null),
            scope.g(DeleteOfferItemUseCase::class, null, null),
            scope.g(ValidityFormatter::class, null, null),
            scope.g(ToggleAddItemToShoppingListUseCase::class, null, null),
            scope.g(TrackingEventNotifier::class, null, null),
            scope.g(DeviceUtils::class, null, null),
            scope.g(FeedbackNotifier::class, null, null),
            scope.g(ObserveFavoriteUseCase::class, null, null),
            scope.g(ToggleFavoriteUseCase::class, null, null),
            scope.g(IsFavoriteUseCase::class, null, null),
            scope.g(QuameBexSharedHelper::class, null, null),
            JobFactory.create()
        )
    }

    /**
     * Uses the same TrackingPropertiesBuilder type as createTrackerRepository, plus the SDK
     * snippet provider and JSON serializer.
     */
    private fun createBrochureListUseCase(scope: bi.b_2, parameters: Yh.a_2): com.taltatia.kaufda.myshoppinglist.BrochureListUseCase {
        return com.taltatia.kaufda.myshoppinglist.BrochureListUseCase(
                scope.g(
                    TrackingPropertiesBuilder::class,
                    null,
                    null
                ),
                scope.g(SdkSnippetProvider::class, null, null),
                scope.g(
                    JsonSerializer::class,
                    null,
                    null
                )
            )
    }

    /**
     * AppInfoFactory is used only to call create() and is not kept. The AppInfo it returns is what
     * callers receive.
     */
    private fun createAppInfo(scope: bi.b_2, parameters: Yh.a_2): AppInfo {
        return AppInfoFactory(
            e_2.b(scope),
            scope.g(DeviceUtils::class, null, null)
        ).create()
    }

    private fun createNearbyBrochuresViewModel(scope: bi.b_2, parameters: Yh.a_2): NearbyBrochuresViewModel {
        return NearbyBrochuresViewModel(
            scope.g(NearbyBrochureFetcher::class, null, null),
            scope.g(ValidityFormatter::class, null, null)
        )
    }

    /**
     * BrochurePreviewSelector is an input to the CoverBrochureLoader, NextBrochurePositionChecker
     * and BrochureResultLoader factories, so a change to its inputs reaches all three.
     */
    private fun createBrochurePreviewSelector(scope: bi.b_2, parameters: Yh.a_2): BrochurePreviewSelector {
        return BrochurePreviewSelector(
            scope.g(BrochureProvider::class, null, null),
            scope.g(GetBrochureUseCase::class, null, null)
        )
    }

    private fun createHomeViewModel(scope: bi.b_2, parameters: Yh.a_2): HomeViewModel {
        val homeFeedRepository: HomeFeedRepository = scope.g(HomeFeedRepository::class, null, null)
        // The Int passed as a definition parameter is required
        val value: Int = parameters.c<Int>(Int::class)
            ?: throw Th.c_2("No value found for type '" + ei.a_2.a(Int::class) + "'")
        // Creation fails with an exception naming the Int type when no Int was supplied, so every
        // request for HomeViewModel must pass one; no default is substituted.
        return HomeViewModel(homeFeedRepository, value)
    }
}
