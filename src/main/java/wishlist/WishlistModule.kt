/*
 * Builds the Koin module once, on the first getModule call, through the lazy holder, and returns
 * that same instance afterwards. The database, its two DAOs and the repository are singletons, so
 * every use case works on one shared database. Each use case is a factory, so every injection
 * creates a new one. The get() calls are resolved by type when each definition is first created,
 * from this module, the included favorite shelf module or other modules loaded alongside them.
 */
package wishlist

import app.favoriteshelf.FavoriteShelfModule
import app.favorite.FavoritesDatabase
import coremodule.ModuleProvider
import favorites.usecase.AddFavoriteUseCase
import favorites.usecase.FavoriteLocationUseCase
import favorites.usecase.GetFavoritesUseCase
import favorites.usecase.IsBrochureAcknowledgedUseCase
import favorites.usecase.IsFavoriteUseCase
import favorites.usecase.MarkBrochureAcknowledgedUseCase
import favorites.usecase.ObserveFavoriteUseCase
import favorites.usecase.ObserveFavoritesUseCase
import favorites.usecase.ObserveSimpleFavoritesUseCase
import favorites.usecase.UnacknowledgedBrochureIdsUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import repository.FavoriteRepository
import usecase.RemoveFavoriteUseCase

/**
 * The favorites' local database and repository, and the use cases that add, remove, list and
 * observe favorites and ask whether something (or the user's location) is a favorite, with the
 * use cases the favorites list is built from ([FavoriteShelfModule]).
 */
class WishlistModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        // The included module's definitions are loaded whenever this module is, so its use cases
        // can resolve the repository defined below.
        includes(FavoriteShelfModule().getModule())
        // androidContext works only if Koin was started with an Android context; without one,
        // creating the database fails.
        single { FavoritesDatabase.create(androidContext()) }
        single { get<FavoritesDatabase>().favoriteTypeValueDao() }
        single { get<FavoritesDatabase>().favoriteBrochureDao() }
        // The three get() calls take the DAOs and one more dependency by constructor parameter
        // type, so a second definition of the same type would make them ambiguous.
        single { FavoriteRepository(get(), get(), get()) }
        factory { GetFavoritesUseCase(get()) }
        factory { RemoveFavoriteUseCase(get()) }
        factory { ObserveFavoritesUseCase(get(), get()) }
        factory { UnacknowledgedBrochureIdsUseCase(get()) }
        factory { MarkBrochureAcknowledgedUseCase(get()) }
        factory { IsBrochureAcknowledgedUseCase(get()) }
        factory { ObserveFavoriteUseCase(get()) }
        factory { ObserveSimpleFavoritesUseCase(get()) }
        factory { AddFavoriteUseCase(get(), get(), get()) }
        factory { IsFavoriteUseCase(get()) }
        factory { FavoriteLocationUseCase(get(), get()) }
    }
}
