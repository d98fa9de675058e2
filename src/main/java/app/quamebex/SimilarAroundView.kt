package app.quamebex

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.StateFlow

/**
 * A viewer tab that decides by itself whether it is shown: it starts observing its content in
 * [observeVisibility] and reports the outcome through [visibilityFlow].
 */
interface SimilarAroundView {
    @get:StringRes
    val title: Int

    val visibilityFlow: StateFlow<VisibilityState>

    fun observeVisibility()
}
