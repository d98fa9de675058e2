package app.tracking.event

/**
 * One event in the Kraken format: its [eventName], free [properties], the typed [snippets] sent
 * with it and the [instanceId] that names this occurrence (impressions are linked to later
 * engagements through it).
 */
class TrackingEvent2(
    val eventName: String,
    properties: Map<String, Any?> = emptyMap(),
    val snippets: MutableList<SnippetData> = mutableListOf(),
    val instanceId: String? = null,
) {
    private val _properties = properties.toMutableMap()

    val properties: Map<String, Any?>
        get() = _properties

    fun removeProperty(key: String) {
        _properties.remove(key)
    }
}
