package searchhistory

import app.search.SearchHistoryRepository
import coremodule.ModuleProvider
import database.SearchHistoryDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The stored search history: one database and one repository for the whole process, and the use
 * cases that delete from it.
 */
class SearchHistoryModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { SearchHistoryDatabase(androidContext()) }
        single { SearchHistoryRepository(get()) }
        factory { DeleteSearchHistoryUseCase(get()) }
        factory { DeleteSearchHistoryItemUseCase(get()) }
    }
}
