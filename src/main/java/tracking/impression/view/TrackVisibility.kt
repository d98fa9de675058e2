package tracking.impression.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.impression.TrackableView
import impression.ImpressionTracker
import kotlinx.coroutines.awaitCancellation
import org.koin.core.context.GlobalContext
import tracking.TrackingEventSource

/**
 * Watches the composable's [trackable] while the screen is resumed: it is handed to the app's
 * [ImpressionTracker] and taken away again when this effect ends (new lifecycle state or the
 * composable leaving the composition).
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T : TrackingEventSource> trackVisibility(
    lifecycleState: Lifecycle.State,
    trackable: MutableState<ImpressionTrackableView<T>>,
) {
    if (!lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) return
    val impressionTracker = GlobalContext.get().get<ImpressionTracker>()
    val view = trackable.value
    view.track(impressionTracker)
    try {
        awaitCancellation()
    } finally {
        impressionTracker.untrack(view as TrackableView<TrackingEventSource>)
    }
}
