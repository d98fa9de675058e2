/*
 * Registers with Koin the two use cases that decide whether to show the notification permission
 * banner in favorites and the onboarding permission screen, plus the view model of that screen.
 * Every constructor argument is resolved from the rest of the graph with get().
 */
package permission

import com.taltatia.feature.notifications.favorites.domain.usecase.ShouldShowCustomNotificationBannerInFavoritesUseCase
import com.taltatia.feature.notifications.onboarding.domain.usecase.ShouldShowCustomNotificationPermissionScreenUseCase
import coremodule.ModuleProvider
import onboarding.CustomNotificationPermissionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The notification permission prompts: the rules that decide whether the favorites banner and the
 * onboarding screen are shown, and the onboarding screen's view model.
 */
class PermissionModule : ModuleProvider {

    /**
     * Built on the first getModule call and reused, so each provider instance returns the same
     * Module.
     */
    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        // factory makes a new use case on each injection.
        factory {
            ShouldShowCustomNotificationBannerInFavoritesUseCase(
                hasNotificationPermissionUseCase = get(),
                applicationInfo = get(),
                preferencesSettings = get(),
                sessionIdProvider = get(),
            )
        }
        factory {
            ShouldShowCustomNotificationPermissionScreenUseCase(
                hasNotificationPermissionUseCase = get(),
                applicationInfo = get(),
                abTestManager = get(),
            )
        }
        viewModel { CustomNotificationPermissionViewModel(get()) }
    }
}
