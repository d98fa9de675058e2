package app.tracking.event

/**
 * The Kraken event names whose snippets are linked to each other (see SnippetTracker).
 */
enum class TrackingEventType(val eventName: String) {
    BrochureImpression("brochure_impression"),
    OfferImpression("offer_impression"),
    OfferEngagement("offer_engagement"),
    BrochureEngagement("brochure_engagement"),
}
