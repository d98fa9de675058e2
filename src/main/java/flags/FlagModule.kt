/*
 * Supplies the Koin module and the navigation route for the experiment debug screen. The module is
 * built on the first request and reused after that.
 */
package flags

import abtesting.AbTestManager
import com.taltatia.navigation.DeeplinkNavigation
import com.taltatia.navigation.NavigationGraph
import com.taltatia.navigation.NavigationRoutes
import com.taltatia.navigation.PathRule
import com.taltatia.navigation.Routes
import coremodule.NavigationModuleProvider
import debug.feature_flag.view.ExperimentDebugFragment
import debug.feature_flag.viewmodel.ExperimentDebugViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The A/B test assignments, one instance for the whole process, and the debug screen that edits
 * them ("debug/experiments", in the fragment host).
 */
class FlagModule : NavigationModuleProvider {

    override fun getNavigationItems(): List<NavigationRoutes> = listOf(
        object : NavigationRoutes {
            override fun registerRoutes(navigationGraph: NavigationGraph) {
                navigationGraph.register(Routes.paths(listOf(PathRule("debug/experiments"))), DeeplinkNavigation.FragmentTarget(ExperimentDebugFragment::class.java))
            }
        },
    )

    /**
     * Kept lazy so that repeated getModule calls return the same Module object rather than a new
     * set of definitions each time.
     */
    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        // One AbTestManager for the process, built with the application context from Koin's
        // androidContext.
        single { AbTestManager(androidContext()) }
        // get() resolves the view model's constructor argument from the Koin graph.
        viewModel { ExperimentDebugViewModel(get()) }
    }
}
