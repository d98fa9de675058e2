package tracking.impression.view

import androidx.compose.ui.Modifier
import tracking.TrackingEventSource

/** Reports [trackable]'s impression once the composable was seen (see [impressionTrackingData]). */
fun <T : TrackingEventSource> Modifier.trackImpressions(trackable: TrackableData<T>): Modifier =
    impressionTrackingData(trackable)
