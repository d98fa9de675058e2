package coremodule

import com.taltatia.navigation.NavigationRoutes

/**
 * A module provider that also supplies navigation items as NavigationRoutes entries.
 */
interface NavigationModuleProvider : ModuleProvider {
    fun getNavigationItems(): List<NavigationRoutes>
}
