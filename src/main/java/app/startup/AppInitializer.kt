/*
 * Assembles the app's Koin module providers in one fixed list and exposes what they contribute.
 * getMenuItems returns each provider's module in list order. getNavigationEntries gathers routes
 * only from the providers that implement NavigationModuleProvider. The shopping-list sync and
 * navigation-handler providers receive lambdas that call back into this class. Those lambdas start
 * or cancel workers, or open screens through a MenuNavigator that is built for each call.
 */
package app.startup

import org.koin.core.Koin
import dispatcher.DispatcherSettings
import menu.MenuItemDestination
import org.koin.core.module.Module
import preinstall.PreinstallConfig
import identifiers.AppIdentifiers
import menutracking.MenuTracker
import map.MapModule
import cart.CartModule
import search.SearchModule
import navigationhandler.NavigationHandlerModule
import infocenter.InfoCenterModule
import session.SessionModule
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
import app.tracking4.LocalizedLabels
import app.tracking7.TrackingModule
import preferences.PreferencesModule
import com.taltatia.feature.shoppinglist.sync.ShoppingListImagesSyncWorker
import com.taltatia.kaufda.shoppinglist.notification.ShoppingListNotificationWorker
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationRoutes as NavigationEntry
import com.taltatia.network.NetworkModule
import coremodule.CoreModule
import coremodule.ModuleProvider
import coremodule.NavigationModuleProvider
import menunavigation.MenuNavigator
import permission.PermissionModule
import shoppinglistsync.ShoppingListSyncModule
import device.DeviceModule
import location.LocationModule
import catalog.CatalogModule
import catalog.ProductModule
import searchsuggestions.SearchSuggestionsModule
import wishlist.WishlistModule
import flags.FlagModule
import android.content.Context
import android.os.Build
import com.taltatia.kaufda.R

class AppInitializer(
    koin: Koin,
    processLifecycleOwner: LifecycleOwner,
    overrideDispatcherSettings: DispatcherSettings?
) {

    /**
     * Must stay above initializers: properties initialise in declaration order, and the list reads
     * context for the labels.
     */
    private val context = koin.get<Context>()

    /**
     * The list is built once for each instance, and its order sets the order of both getMenuItems
     * and getNavigationEntries. The lifecycle owner and the SDK values are captured while the list
     * is built.
     */
    val initializers: List<ModuleProvider> =
        listOf<ModuleProvider>(
            CoreModule(processLifecycleOwner),
            DeviceModule(Build.VERSION.SDK_INT, Build.VERSION.RELEASE),
            AppModule(processLifecycleOwner),
            ImageModule(),
            PreferencesModule(),
            NetworkModule(),
            FlagModule(),
            app.tracking2.TrackingModule(),
            ProductModule(),
            CatalogModule(),
            PermissionModule(),
            quamebex.QuameBexModule(),
            ShoppingListSyncModule(
                startImageSyncWorker = { startImageSync() },
                startNotificationWork = { startNotificationWork() },
                cancelNotificationWork = { cancelNotificationWork() },
            ),
            SessionModule(),
            TrackingModule(
                screenLabels = LocalizedLabels(context).getLabels(),
                defaultPreinstallConfig = PreinstallConfig(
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
            SearchModule(),
            NavigationHandlerModule(
                openShoppingListCbk = { contextActivity ->
                    openShoppingList(koin, contextActivity)
                },
                navigateMenuItemCbk = { menuItem, contextActivity ->
                    navigateMenuItem(koin, menuItem, contextActivity)
                }
            ),
            LocationModule(),
            SettingsModule(),
            theme.config.ThemeConfigModule(),
            WishlistModule(),
            SearchHistoryModule(),
            SearchSuggestionsModule(),
            LiveDataModule(),
            app.shelf.ShelfModule(),
        )

    /**
     * Providers without navigation are skipped, and the lists of the remaining providers are
     * concatenated in list order. An empty result means that no provider contributes routes.
     */
    fun getNavigationEntries(): List<NavigationEntry> {
        return initializers.filterIsInstance<NavigationModuleProvider>().map {
            it.getNavigationItems()
        }.flatten()
    }

    /**
     * Returns one Koin module per provider in the list's order, including providers that also
     * contribute navigation entries.
     */
    fun getMenuItems(): List<Module> {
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
     * A fresh MenuNavigator is bound to the given activity and its lifecycleScope, so any work it
     * launches in that scope is cancelled when the activity is destroyed.
     */
    private fun openShoppingList(koin: Koin, contextActivity: AppCompatActivity) {
        MenuNavigator(
            activity = contextActivity,
            menuTracker = koin.get<MenuTracker>(),
            navigationController = koin.get<NavigationController>(),
            scope = contextActivity.lifecycleScope
        ).openShoppingList()
    }

    /**
     * Built the same way as in openShoppingList; only the final call differs, which navigates to
     * the chosen destination.
     */
    private fun navigateMenuItem(
        koin: Koin,
        menuItemDestination: MenuItemDestination,
        contextActivity: AppCompatActivity
    ) {
        MenuNavigator(
            activity = contextActivity,
            menuTracker = koin.get<MenuTracker>(),
            navigationController = koin.get<NavigationController>(),
            scope = contextActivity.lifecycleScope
        ).navigate(menuItemDestination)
    }
}
