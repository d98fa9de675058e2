/*
 * Attaches impression tracking to a composable. A trackable view is remembered per lifecycle state
 * and tracking data, then handed to trackVisibility in a launched effect. It is fed layout
 * coordinates whenever the element is positioned while attached.
 */
package tracking.impression.view

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.compose.LocalLifecycleOwner
import tracking.TrackingEventSource as ImpressionTrackingData

fun <T : ImpressionTrackingData> Modifier.impressionTrackingData(trackableData: TrackableData<T>): Modifier = composed {
    val rootView = LocalView.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val lifecycleState by lifecycle.currentStateFlow.collectAsState()

    // A lifecycle change or new data creates a fresh trackable, which restarts the effect keyed on
    // it.
    val trackable = remember(lifecycleState, trackableData) { mutableStateOf(ImpressionTrackableView(trackableData, rootView)) }
    LaunchedEffect(trackable.value) {
        trackVisibility(lifecycleState, trackable)
    }
    onGloballyPositioned {
        if (it.isAttached) {
            trackable.value.setLayoutCoordinates(it)
        }
    }
}
