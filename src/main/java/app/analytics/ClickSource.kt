package app.analytics

/** Where on the shelf a click came from. */
enum class ClickSource(val trackingName: String) {
    TOPIC_CAROUSEL("topic_carousel"),
}
