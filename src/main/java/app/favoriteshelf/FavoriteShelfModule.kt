/*
 * Registers the favorites shelf's use cases and helpers in one Koin module, which is created on
 * the first getModule call and reused after that. Every entry is a factory, so each injection gets
 * a new instance.
 */
package app.favoriteshelf

import app.filter.FilterManager
import app.install.AllowNotificationPermissionUseCase
import app.install.DenyNotificationPermissionUseCase
import app.tooltip.ToolTipHelper
import coremodule.ModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import settings.AppSettings

/**
 * The use cases the favorites list (FavoritesViewModel) is built and tracked with, and the
 * notification permission and tooltip helpers of its banner and hints.
 */
class FavoriteShelfModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        // The four get() calls are resolved by the constructor's parameter types, in order.
        factory { FavoriteShelfContentUseCase(get(), get(), get(), get()) }
        factory { ResolveFilterDataUseCase() }
        // Because this is a factory, each class that injects it gets its own filter state rather
        // than a shared one.
        factory { FilterManager() }
        factory { GroupBrandBrochuresUseCase() }
        factory { GroupBrochurePagesUseCase() }
        factory { MoreButtonStateUseCase() }
        factory { CleanExpandedIdsUseCase() }
        factory { TrackBrochureOfferClickUseCase(get()) }
        factory { TrackSearchMoreButtonClickUseCase(get()) }
        factory { ToolTipHelper(get<AppSettings>().tooltipPreferences) }
        factory { AllowNotificationPermissionUseCase(androidContext(), get()) }
        factory { DenyNotificationPermissionUseCase(get<AppSettings>().preferencesSettings(), get()) }
    }
}
