package coremodule

import com.taltatia.navigation.PositionDto

/**
 * A module provider that also supplies navigation items as PositionDto entries.
 */
interface NavigationModuleProvider : ModuleProvider {
    val navigationItems: List<PositionDto>
}
