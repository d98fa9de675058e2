package eventbus

/** Receives the events posted on the [TrackingEventBus]. */
fun interface TrackingEventListener {
    suspend fun onEvent(event: Any)
}
