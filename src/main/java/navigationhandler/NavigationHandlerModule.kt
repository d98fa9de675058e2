package navigationhandler

import androidx.appcompat.app.AppCompatActivity
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationNodeController
import coremodule.ModuleProvider
import menu.MenuItemDestination
import menutracking.MenuTracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The navigation graph that every NavigationRoutes registers into, the app-wide
 * NavigationController, one NavigationNodeController per activity, and the More menu's
 * callbacks that open the shopping list and the menu entries.
 */
class NavigationHandlerModule(
    private val openShoppingListCbk: (AppCompatActivity) -> Unit,
    private val navigateMenuItemCbk: (MenuItemDestination, AppCompatActivity) -> Unit,
) : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { NavigationGraph() }
        single { NavigationController(androidContext(), get()) }
        // A factory: each activity gets its own node
        factory { NavigationNodeController(get(), get()) }
        factory { MenuTracker(get()) }
        single(named(OPEN_SHOPPING_LIST)) { openShoppingListCbk }
        single(named(NAVIGATE_MENU_ITEM)) { navigateMenuItemCbk }
    }

    companion object {
        const val OPEN_SHOPPING_LIST = "openShoppingList"
        const val NAVIGATE_MENU_ITEM = "navigateMenuItem"
    }
}
