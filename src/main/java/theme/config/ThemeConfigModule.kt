package theme.config

import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes
import coremodule.NavigationModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app theme choice. The store is created at start, so the stored theme is applied before the
 * first screen shows. The choice screen opens for "theme" (the More menu) in the fragment host.
 */
class ThemeConfigModule : NavigationModuleProvider {

    override fun getNavigationItems(): List<NavigationRoutes> = listOf(
        object : NavigationRoutes {
            override fun registerRoutes(navigationGraph: NavigationGraph) {
                navigationGraph.register(Routes.paths(listOf(PathRule("theme"))), DeeplinkNavigation.FragmentTarget(AppThemeConfigFragment::class.java))
            }
        },
    )

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single(createdAtStart = true) { ThemePreferenceStore(androidContext()) }
        viewModel { ThemeConfigViewModel(get()) }
    }
}
