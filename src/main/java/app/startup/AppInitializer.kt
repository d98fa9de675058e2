package app.startup

import org.koin.core.Koin
import dispatcher.DispatcherSettings
import menu.MenuItemDestination
import org.koin.core.module.Module
import appconfig.AppConfig
import identifiers.AppIdentifiers
import menutracking.MenuTracker
import share.ShareModule
import log.LogModule
import coupon.CouponModule
import appname.AppNameModule
import map.MapModule
import cart.CartModule
import contact.ContactModule
import search.SearchModule
import navigationhandler.NavigationHandlerModule
import infocenter.InfoCenterModule
import brochurestyle.BrochureStyleModule
import session.SessionModule
import theme.ThemeModule
import history.HistoryModule
import imagecache.ImageCacheModule
import searchhistory.SearchHistoryModule
import imageloader.ImageModule
import analytics.AnalyticsModule
import settings.SettingsModule
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.di.AppModule
import app.infocenter.NavigationModule
import app.livedata.LiveDataModule
import app.search.ui.SearchUiModule
import app.tracking4.LocalizedLabels
import app.tracking7.TrackingModule
import storage.StorageModule
import brochure.viewer.BrochureStyle
import preferences.PreferencesModule
import com.taltatia.feature.shoppinglist.sync.ShoppingListImagesSyncWorker
import com.taltatia.kaufda.shoppinglist.notification.ShoppingListNotificationWorker
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationRoutes as NavigationEntry
import com.taltatia.network.NetworkModule
import coremodule.CoreModule
import coremodule.ModuleProvider
import coremodule.NavigationModuleProvider
import shoppingliststate.ShoppingListStateModule
import reminder.ReminderModule
import menunavigation.MenuNavigator
import permission.PermissionModule
import shoppinglistsync.ShoppingListSyncModule
import resources.ResourceProviderModule
import brand.BrandModule
import device.DeviceModule
import location.LocationModule
import catalog.CatalogModule
import catalog.ProductModule
import sync.SyncModule
import searchsuggestions.SearchSuggestionsModule
import theme.config.ThemeConfigModule
import feature.FeatureModule
import wishlist.WishlistModule
import profile.ProfileModule
import flags.FlagModule
import config.ConfigModule
import android.content.Context
import android.os.Build
import com.taltatia.kaufda.R

/**
 * Collects every module provider once. Navigation entries and Koin modules are both read from this
 * one list.
 */
class AppInitializer(
    koin: Koin,
    processLifecycleOwner: LifecycleOwner,
    overrideDispatcherSettings: DispatcherSettings?
) {

    /**
     * Must stay above initializers: properties initialise in declaration order, and the list reads
     * context for the app name, labels and resource provider.
     */
    private val context = koin.get<Context>()

    /**
     * List order is the order of the results from getMenuItems and getNavigationEntries.
     */
    val initializers: List<ModuleProvider> =
        listOf<ModuleProvider>(
            CoreModule(processLifecycleOwner),
            DeviceModule(Build.VERSION.SDK_INT, Build.VERSION.RELEASE),
            AppModule(processLifecycleOwner),
            ImageModule(),
            PreferencesModule(),
            NetworkModule(),
            StorageModule(),
            FeatureModule(),
            FlagModule(),
            app.tracking2.TrackingModule(),
            ProductModule(),
            CatalogModule(),
            ThemeModule(),
            AppNameModule(
                appName = context.getString(R.string.app_name),
            ),
            PermissionModule(),
            ShoppingListStateModule(),
            ShoppingListSyncModule(
                startImageSyncWorker = { startImageSync() },
                startNotificationWork = { startNotificationWork() },
                cancelNotificationWork = { cancelNotificationWork() },
            ),
            SessionModule(),
            TrackingModule(
                screenLabels = LocalizedLabels(context).getLabels(),
                appConfig = AppConfig(
                    appIdentifier = AppIdentifiers.primary,
                    mainAppIdentifier = AppIdentifiers.secondary
                ),
                overrideDispatcherSettings = overrideDispatcherSettings
            ),
            AnalyticsModule(),
            NavigationModule(),
            InfoCenterModule(),
            MapModule(),
            CartModule(),
            ReminderModule(),
            SearchModule(),
            CouponModule(),
            ThemeConfigModule(),
            BrandModule(),
            NavigationHandlerModule(
                openShoppingListCbk = { contextActivity ->
                    openShoppingList(koin, contextActivity)
                },
                navigateMenuItemCbk = { menuItem, contextActivity ->
                    navigateMenuItem(koin, menuItem, contextActivity)
                }
            ),
            ConfigModule(ResourceProviderModule(context)),
            SyncModule(),
            LocationModule(),
            BrochureStyleModule(BrochureStyle()),
            ProfileModule(),
            SettingsModule(),
            ContactModule(),
            ShareModule(),
            WishlistModule(),
            HistoryModule(),
            SearchHistoryModule(),
            SearchUiModule(),
            SearchSuggestionsModule(),
            LiveDataModule(),
            ImageCacheModule(),
            LogModule(),
        )

    fun getNavigationEntries(): List<NavigationEntry> {
        // Only providers that also implement NavigationModuleProvider contribute. Their entries
        // are flattened in list order.
        return initializers.filterIsInstance<NavigationModuleProvider>().map {
            it.getNavigationItems()
        }.flatten()
    }

    fun getMenuItems(): List<Module> {
        // Returns one Koin Module per provider, including those without navigation entries.
        return initializers.map { it.getModule() }
    }

    private fun startImageSync() {
        ShoppingListImagesSyncWorker.start()
    }

    private fun startNotificationWork() {
        ShoppingListNotificationWorker.start()
    }

    private fun cancelNotificationWork() {
        ShoppingListNotificationWorker.cancel()
    }

    /**
     * Builds a new MenuNavigator on every call, tied to the calling activity and its
     * lifecycleScope. MenuTracker and NavigationController are fetched from Koin at call time, not
     * when this class is built.
     */
    private fun openShoppingList(koin: Koin, contextActivity: AppCompatActivity) {
        MenuNavigator(
            activity = contextActivity,
            menuTracker = koin.get<MenuTracker>(),
            navigationController = koin.get<NavigationController>(),
            scope = contextActivity.lifecycleScope
        ).openShoppingList()
    }

    private fun navigateMenuItem(
        koin: Koin,
        menuItemDestination: MenuItemDestination,
        contextActivity: AppCompatActivity
    ) {
        // Built per call like openShoppingList, so it uses the activity passed in and never one
        // held from an earlier call.
        MenuNavigator(
            activity = contextActivity,
            menuTracker = koin.get<MenuTracker>(),
            navigationController = koin.get<NavigationController>(),
            scope = contextActivity.lifecycleScope
        ).navigate(menuItemDestination)
    }
}
