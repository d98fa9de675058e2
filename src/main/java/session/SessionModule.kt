package session

import coremodule.ModuleProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module
import org.koin.dsl.module
import startup.BenchmarkRunner
import tasks.StartupTask

/**
 * The work that starts an app session from the splash screen.
 */
class SessionModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        // The startup work outlives the splash screen, so it runs in a scope of its own
        single {
            StartupTask(
                abTestManager = get(),
                scope = CoroutineScope(Dispatchers.IO + CoroutineName("Startup") + SupervisorJob()),
                launchCountIncrementer = get(),
            )
        }
        single { BenchmarkRunner(get()) }
        single { SessionIdProvider() }
    }
}
