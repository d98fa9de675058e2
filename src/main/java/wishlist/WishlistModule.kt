package wishlist

import coremodule.ModuleProvider
import favorites.usecase.AddFavoriteUseCase
import favorites.usecase.FavoriteLocationUseCase
import favorites.usecase.IsFavoriteUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The use cases that add favorites and ask whether something (or the user's location) is a
 * favorite.
 */
class WishlistModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { AddFavoriteUseCase(get(), get(), get()) }
        factory { IsFavoriteUseCase(get()) }
        factory { FavoriteLocationUseCase(get(), get()) }
    }
}
