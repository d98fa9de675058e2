/*
 * Supplies the info center's navigation entry and a Koin module that builds its view model.
 * getNavigationItems returns a fixed one-item list. getModule builds the module on its first call
 * and returns that same instance afterwards. The module's single definition constructs
 * InfoCenterViewModel.
 */
package app.infocenter

import androidx.lifecycle.SavedStateHandle
import soldero.BrochureLoader
import com.taltatia.navigation.NavigationRoutes as NavigationItem
import coremodule.NavigationModuleProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import resources.ResourceProvider

class NavigationModule : NavigationModuleProvider {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
     * module.
     */
    private val lazyModule = lazy { createModule() }

    private val modules = listOf<NavigationItem>(InfoCenterNavigationItem())

    override fun getNavigationItems(): List<NavigationItem> = modules

    override fun getModule(): Module = lazyModule.value

    private fun createModule(): Module {
        return module {
            defineModule(this)
        }
    }

    private fun defineModule(module: Module) {
        module.viewModel { params -> createViewModel(this, params) }
    }

    /**
     * Each dependency is resolved from the Koin scope, and a missing definition makes scope.get
     * throw. The passed parameters are not used.
     */
    private fun createViewModel(scope: Scope, params: ParametersHolder) = InfoCenterViewModel(
        savedStateHandle = scope.get<SavedStateHandle>(),
        resourceProvider = scope.get<ResourceProvider>(),
        getSoldeRoUseCase = scope.get<BrochureLoader>(),
    )
}
