package searchtracking

/** How the search was started. */
enum class EventType(val value: String) {
    MANUAL("manual"),
    FEATURE("feature"),
    DEEPLINK("deeplink"),
}
