package com.taltatia.common.event

/**
 * Base of the app's analytics events. Each event records when it happened; subclasses carry the
 * fields that are tracked. The timestamp plays no part in equality.
 */
abstract class TrackingEvent {
    val timestamp: Long = System.currentTimeMillis()
}
