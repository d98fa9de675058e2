package tour

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Tells the parts of the home screen that the feature tour was opened.
 */
class TourNavigationEvents {

    private val tourShown = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val events: SharedFlow<Unit> = tourShown.asSharedFlow()

    fun onTourShown() {
        tourShown.tryEmit(Unit)
    }
}
