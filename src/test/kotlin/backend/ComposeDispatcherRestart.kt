package backend

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Compose's UI dispatcher is one per JVM. A test that ends while it waits for its posted message or
 * frame would leave it waiting for good, as the main looper's messages are dropped between tests,
 * and the Compose screens of every later test would stand still. Before each test, the dispatcher
 * is told that nothing is posted, so its next task posts again and runs what waits with it.
 */
class ComposeDispatcherRestart : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        val main = field("Main\$delegate").get(null) as Lazy<*>
        if (!main.isInitialized()) return
        val dispatcher = (main.value as CoroutineContext)[ContinuationInterceptor]
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
    }

    private fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
}
