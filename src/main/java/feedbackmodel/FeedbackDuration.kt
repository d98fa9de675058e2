package feedbackmodel

/**
 * How long a feedback message stays on screen.
 */
enum class FeedbackDuration {
    SHORT,
    LONG,
}
