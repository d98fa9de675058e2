/*
 * Declares a Koin module that provides CategoriesViewModel; Koin resolves its three constructor
 * arguments by type.
 */
package catalog

import app.categories.CategoriesViewModel
import coremodule.ModuleProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The categories tab of the home screen.
 */
class CatalogModule : ModuleProvider {

    /**
     * The module is built on the first getModule call, and every later call returns that same
     * Module.
     */
    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        viewModel { CategoriesViewModel(get(), get(), get()) }
    }
}
