package app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Reads the app state from the process lifecycle: the app is in the foreground while the process
 * lifecycle is at least started.
 */
class AppLifecycleObserver(
    private val processLifecycleOwner: LifecycleOwner,
) : AppStateProvider {

    override fun getState(): AppState =
        if (processLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AppState.FOREGROUND
        } else {
            AppState.BACKGROUND
        }
}
