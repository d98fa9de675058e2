package app.quamebex

/**
 * Whether a viewer tab has content to show; INITIALIZING until its content has loaded.
 */
enum class VisibilityState {
    INITIALIZING,
    SHOWN,
    HIDDEN,
}
