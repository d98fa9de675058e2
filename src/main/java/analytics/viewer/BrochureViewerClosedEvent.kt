package analytics.viewer

import com.taltatia.common.event.TrackingEvent

/**
 * Fired when the brochure viewer is closed.
 */
data object BrochureViewerClosedEvent : TrackingEvent()
