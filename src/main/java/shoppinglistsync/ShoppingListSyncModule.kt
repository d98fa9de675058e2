package shoppinglistsync

import coremodule.ModuleProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import scheduling.AppScheduler

/**
 * The shopping list's background work: the image sync and the notification work, which the
 * AppScheduler starts once the app has started.
 */
class ShoppingListSyncModule(
    private val startImageSyncWorker: () -> Unit,
    private val startNotificationWork: () -> Unit,
    private val cancelNotificationWork: () -> Unit,
) : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single {
            AppScheduler(
                context = androidContext(),
                startImageSyncWorker = startImageSyncWorker,
                startNotificationWork = startNotificationWork,
                cancelNotificationWork = cancelNotificationWork,
            )
        }
    }
}
