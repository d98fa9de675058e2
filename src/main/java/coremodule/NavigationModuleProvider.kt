package coremodule

import com.taltatia.navigation.NavigationRoutes as PositionDto

/**
 * A module provider that also supplies navigation items as PositionDto entries.
 */
interface NavigationModuleProvider : ModuleProvider {
    fun getNavigationItems(): List<PositionDto>
}
