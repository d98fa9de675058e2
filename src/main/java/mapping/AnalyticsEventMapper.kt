package mapping

import app.serialization.JsonSerializer
import app.tracking.event.TrackingEvent2
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.taltatia.common.event.TrackingEvent
import com.taltatia.tracking.kraken.utils.AppStartIdProvider
import tracking.TrackingEventSource

/**
 * Turns a tracked event into the JSON object the Kraken backend takes: `event_name`, the
 * `app_start_id`, the event's `timestamp`, its `properties` and one object per snippet, named by
 * the snippet's type. Events that are neither Kraken events nor app tracking events (or the
 * impression data of a view) give null.
 */
class AnalyticsEventMapper(
    private val jsonSerializer: JsonSerializer,
    private val appStartIdProvider: AppStartIdProvider,
) {

    fun map(event: Any): MappedEvent? = when (event) {
        is TrackingEvent2 -> MappedEvent(event.eventName, krakenEvent(event))
        is TrackingEvent, is TrackingEventSource -> eventName(event)?.let { name -> MappedEvent(name, appEvent(name, event)) }
        else -> null
    }

    private fun krakenEvent(event: TrackingEvent2): String {
        val json = envelope(event.eventName, System.currentTimeMillis())
        json.add("properties", tree(event.properties))
        event.instanceId?.let { json.addProperty("instance_id", it) }
        event.snippets.forEach { json.add(it.type, tree(it)) }
        return json.toString()
    }

    private fun appEvent(name: String, event: Any): String {
        val json = envelope(name, (event as? TrackingEvent)?.timestamp ?: System.currentTimeMillis())
        json.add("properties", tree(event))
        return json.toString()
    }

    private fun envelope(name: String, timestamp: Long) = JsonObject().apply {
        addProperty("event_name", name)
        addProperty("app_start_id", appStartIdProvider.appStartId)
        addProperty("timestamp", timestamp)
    }

    private fun tree(value: Any?) = JsonParser.parseString(jsonSerializer.serialize(value))

    /** BrochureOfferClick -> brochure_offer_click; anonymous classes have no name to send. */
    private fun eventName(event: Any): String? =
        event.javaClass.simpleName.takeIf { it.isNotEmpty() }
            ?.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2")?.lowercase()

    /** One serialized event and its name. */
    data class MappedEvent(val name: String, val json: String)
}
