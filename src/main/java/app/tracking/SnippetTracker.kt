/*
 * Rewrites the ad snippet of tracking events in place so it carries an instance id. Impressions
 * record the instance for their content id and stamp their own instance, while engagement events
 * look up a stored instance. track dispatches on the event name and ignores every other event
 * type. Only impressions fill the map, so an engagement that arrives before any matching
 * impression stamps a null instance.
 */
package app.tracking

import androidx.annotation.VisibleForTesting
import app.tracking.event.SnippetData
import app.tracking.event.TrackingEvent2
import app.tracking.event.TrackingEventType
import com.taltatia.tracking.kraken.snippets.AdSnippet
import com.taltatia.tracking.kraken.snippets.ContentEngagementSnippet

/**
 * [SnippetTracker] is used to pass the `instance` value to the [OfferEngagement] tracking event.
 *
 * OfferEngagement tracking events are always pointing to a current Offer ([ContentEngagementSnippet]),
 * but we need to pass the instance value from a previous [BrochureImpression].
 *
 * It is saved into a in memory map `contentId -> instance`.
 */
class SnippetTracker {
    /**
     * Nothing here removes entries, so the map grows with each distinct content id, and a later
     * impression for the same id overwrites the earlier instance.
     */
    @VisibleForTesting
    internal val instanceFieldSink = mutableMapOf<String, String?>()

    private fun handleBrochureEngagement(trackingEvent: TrackingEvent2) {
        // The instanceKey property is taken out of the event and used as the map key; a missing
        // key or an unknown entry stamps null.
        val instanceId = trackingEvent.properties["instanceKey"] as String?
        trackingEvent.removeProperty("instanceKey")
        val snippets = trackingEvent.snippets
        val adSnippet = findAdSnippet(snippets)
        replaceAdSnippet(snippets, adSnippet, instanceId?.let { instanceFieldSink[it] })
    }

    private fun findAdSnippet(snippets: List<SnippetData>): AdSnippet? {
        // Matches on the type string and then casts, so if the first snippet typed ad is not an
        // AdSnippet the result is null and nothing is replaced.
        return snippets.find { it.type == "ad" } as? AdSnippet
    }

    fun track(event: TrackingEvent2) {
        val eventType = event.eventName
        when {
            eventType == TrackingEventType.BrochureImpression.eventName || eventType == TrackingEventType.OfferImpression.eventName -> {
                handleImpressionEvent(event)
            }

            eventType == TrackingEventType.OfferEngagement.eventName -> handleOfferEngagement(event)
            eventType == TrackingEventType.BrochureEngagement.eventName -> handleBrochureEngagement(event)
        }
    }

    /**
     * Example: an impression with instance i1 and content id c7 stores c7 -> i1 and stamps i1 on
     * its own ad snippet; a later offer engagement for c7 then gets i1.
     */
    private fun handleImpressionEvent(trackingEvent: TrackingEvent2) {
        val instanceId = trackingEvent.instanceId
        val snippets = trackingEvent.snippets
        val publisherContentEngagementSnippet = findContentEngagementSnippet(snippets)
        publisherContentEngagementSnippet?.contentId?.let {
            instanceFieldSink[it] = instanceId
        }
        val adSnippet = findAdSnippet(snippets)
        replaceAdSnippet(snippets, adSnippet, instanceId)
    }

    private fun findContentEngagementSnippet(snippets: List<SnippetData>): ContentEngagementSnippet? {
        return snippets.find { it.type == "content_engagement" } as? ContentEngagementSnippet
    }

    private fun replaceAdSnippet(
        snippets: MutableList<SnippetData>,
        adSnippet: AdSnippet?,
        instanceId: String?,
    ) {
        // remove relies on equals, and the copy is appended, so the ad snippet ends up last in the
        // list.
        adSnippet?.let {
            snippets.remove(it)
            snippets.add(it.copy(instance = instanceId))
        }
    }

    /**
     * The instance is looked up by the content id of the event's content engagement snippet;
     * without that snippet null is stamped.
     */
    private fun handleOfferEngagement(trackingEvent: TrackingEvent2) {
        val snippets = trackingEvent.snippets
        val adSnippet = findAdSnippet(snippets)
        val contentEngagementSnippet = findContentEngagementSnippet(snippets)
        replaceAdSnippet(
            snippets,
            adSnippet,
            contentEngagementSnippet?.contentId?.let { instanceFieldSink[it] },
        )
    }
}
