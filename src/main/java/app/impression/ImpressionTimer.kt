/*
 * Polls registered trackers. start launches a loop in timerScope that runs updateStateFromViews on
 * each tracker, then waits timerInterval. stop cancels that loop through the observable timer and
 * empties every tracker's impressions. Calling start twice cancels the first loop.
 */
package app.impression

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlin.properties.Delegates

class ImpressionTimer(
    private val timerScope: CoroutineScope,
    private val timerInterval: Long = 500L,
) {
    private val trackers: MutableList<ImpressionTracker<*>> = mutableListOf()

    // cancels the previous job whenever the timer is replaced
    private var timer: Job? by Delegates.observable(null) { _, oldValue, _ ->
        oldValue?.cancel()
    }

    fun addTracker(tracker: ImpressionTracker<*>) {
        trackers.add(tracker)
    }

    fun start() {
        timer = timerScope.launch {
            while (true) {
                // Gives cancellation and other coroutines a chance before each pass.
                yield()
                trackers.forEach {
                    it.updateStateFromViews()
                }
                delay(timerInterval)
            }
        }
    }

    fun stop() {
        timer = null
        trackers.forEach {
            it.clear()
        }
    }
}
