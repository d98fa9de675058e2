package searchtracking

/** Where the search query came from. */
enum class EventSource(val value: String) {
    MANUAL("manual"),
    SUGGESTED("suggested"),
    PREDEFINED("predefined"),
}
